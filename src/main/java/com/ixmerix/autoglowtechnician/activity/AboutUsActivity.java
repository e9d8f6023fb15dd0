/*
 * Shows one of four server-provided HTML pages in a WebView, chosen by the "nav_type" intent
 * extra. onCreate reads the extra. initViews maps "1" to About Us, "2" to Terms and Conditions,
 * "3" to Privacy Policy and "4" to How It Works. For each, it starts the matching asynchronous
 * Retrofit request and sets the header title. Each request's callback writes the returned site
 * content into the WebView. The back icon is the only click handled, and it closes the screen.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.WebViewResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * this is About us, Terms & Condition, privacy policy, how its work activity
 * where webview show fetching what to show by using nav_type */

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView wvLoad;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Stays null when the extra is absent; then no page is requested and the title keeps its
     * layout text.
     */
    private String navType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        if(getIntent().getStringExtra("nav_type")!=null)
        {
            navType=getIntent().getStringExtra("nav_type");
        }

        initViews();
    }

    private void initViews()
    {
        wvLoad=findViewById(R.id.wv_load);
        ivBack=findViewById(R.id.iv_back);
        tvTitle=findViewById(R.id.tv_title);

        // Only the exact digit strings "1" to "4" match, ignoring case. Any other value, such as
        // "5", falls through every branch and leaves the WebView empty.
        if(navType!=null)
        {
            if(navType.equalsIgnoreCase("1"))
            {
                // The request is only enqueued here, so the title below is set at once, before any
                // response arrives.
                onApiCallAboutUs();

                tvTitle.setText("About Us");
            }
            else if(navType.equalsIgnoreCase("2"))
            {
                onApiCallTermsConditions();

                tvTitle.setText("Terms and Conditions");

            }
            else if(navType.equalsIgnoreCase("3"))
            {
                onApiCallPrivacyPolicy();

                tvTitle.setText("Privacy Policy");

            }
            else if(navType.equalsIgnoreCase("4"))
            {
                onApiCallHowItWork();

                tvTitle.setText("How It Works");
            }
        }
        // Runs whatever navType held, so the back icon works even when no page was requested.
        registerListener();
    }

    private void registerListener()
    {
        ivBack.setOnClickListener(this);
    }

    // api call when nav_type is for How It Works
    private void onApiCallHowItWork()
    {
        // The four request methods share this shape and differ only in the endpoint called. A
        // change to how content is checked or loaded has to be made in all four.
        Call<WebViewResponse> call= JsonServiceHandler.getJsonApiService().onGetHowItWork();
        call.enqueue(new Callback<WebViewResponse>() {
            @Override
            public void onResponse(Call<WebViewResponse> call, Response<WebViewResponse> response) {

                // Retrofit on Android delivers this callback on the main thread, so the WebView is
                // updated directly. Content is loaded only for HTTP 200 with a non-null body whose
                // status is true. Any other outcome leaves the view as it was and shows no
                // message.
                if(response.code()==200)
                {
                    WebViewResponse webViewResponse=response.body();
                    if(webViewResponse!=null && webViewResponse.getGeneralResponse()
                            .getStatus())
                    {
                        // loadDataWithBaseURL takes the string as the HTML document itself, as is
                        // (not URL-encoded), and declares it UTF-8 text/html.
                        wvLoad.loadDataWithBaseURL(null, webViewResponse.getWebViewResult().getSiteContent(),
                                "text/html","UTF-8", null);
                    }
                }

            }

            @Override
            public void onFailure(Call<WebViewResponse> call, Throwable t) {

            }
        });
    }

    // api call when nav_type is for privacy policy
    private void onApiCallPrivacyPolicy()
    {
        Call<WebViewResponse> call=JsonServiceHandler.getJsonApiService().onGetPrivacyPolicy();
        call.enqueue(new Callback<WebViewResponse>() {
            @Override
            public void onResponse(Call<WebViewResponse> call, Response<WebViewResponse> response) {

                if(response.code()==200)
                {
                    WebViewResponse webViewResponse=response.body();
                    if(webViewResponse!=null && webViewResponse.getGeneralResponse()
                            .getStatus())
                    {
                        // With a null base URL the page's base is about:blank, so relative links
                        // and resources in the content have no site to resolve against.
                        wvLoad.loadDataWithBaseURL(null, webViewResponse.getWebViewResult().getSiteContent(),
                                "text/html","UTF-8", null);
                    }
                }

            }

            @Override
            public void onFailure(Call<WebViewResponse> call, Throwable t) {

            }
        });
    }

    // api call when nav_type is for Terms & Conditions
    private void onApiCallTermsConditions()
    {
        Call<WebViewResponse> call=JsonServiceHandler.getJsonApiService().onGetTermsConditions();
        call.enqueue(new Callback<WebViewResponse>() {
            @Override
            public void onResponse(Call<WebViewResponse> call, Response<WebViewResponse> response) {

                if(response.code()==200)
                {
                    WebViewResponse webViewResponse=response.body();
                    if(webViewResponse!=null && webViewResponse.getGeneralResponse()
                            .getStatus())
                    {
                        wvLoad.loadDataWithBaseURL(null, webViewResponse.getWebViewResult().getSiteContent(),
                                "text/html","UTF-8", null);
                    }
                }

            }

            @Override
            public void onFailure(Call<WebViewResponse> call, Throwable t) {

            }
        });
    }

    // api call when nav_type is for About us
    private void onApiCallAboutUs()
    {
        Call<WebViewResponse> call=JsonServiceHandler.getJsonApiService().onGetAboutUs();
        call.enqueue(new Callback<WebViewResponse>() {
            @Override
            public void onResponse(Call<WebViewResponse> call, Response<WebViewResponse> response) {

                if(response.code()==200)
                {
                    WebViewResponse webViewResponse=response.body();
                    if(webViewResponse!=null && webViewResponse.getGeneralResponse().getStatus())
                    {
                        wvLoad.loadDataWithBaseURL(null, webViewResponse.getWebViewResult().getSiteContent(),
                                "text/html","UTF-8", null);
                    }
                }

            }

            @Override
            public void onFailure(Call<WebViewResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the back icon is registered, so this switch has a single case. Finishing returns to
        // whichever screen started this one.
        switch (v.getId())
        {
            case R.id.iv_back:
                {
                    finish();
                }
                break;
        }
    }
}
