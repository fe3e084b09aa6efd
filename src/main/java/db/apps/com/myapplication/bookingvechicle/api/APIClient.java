package db.apps.com.myapplication.bookingvechicle.api;

import android.content.Context;

import androidx.core.content.ContextCompat;

import db.apps.com.myapplication.bookingvechicle.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for APIInterface on the booking server named by R.string.api_base_url.
 */
public class APIClient {

    public static Retrofit getClient(Context context) {
        // Callbacks run on the main thread, where the activities touch their views
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }
}
