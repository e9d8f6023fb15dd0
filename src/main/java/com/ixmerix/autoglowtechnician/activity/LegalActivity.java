/*
 * Lists legal and informational pages. Each of the four rows opens AboutUsActivity with a
 * different nav_type string extra, and the back icon finishes the screen.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmerix.autoglowtechnician.R;

public class LegalActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llAboutUs,llTerms,llPrivacy,llWorks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        llAboutUs = findViewById(R.id.ll_about_us);
        llTerms = findViewById(R.id.ll_t_c);
        llPrivacy = findViewById(R.id.ll_privacy);
        llWorks= findViewById(R.id.ll_works);
        registerListener();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llTerms.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llWorks.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All five views registered in registerListener are handled here, each by its own case.
        switch (view.getId()) {

            case R.id.ll_about_us:
                // The nav_type values map as about-us 1, terms 2, privacy 3 and how-it-works 4;
                // the case order below does not follow that numbering, so match on the ids when
                // adding a row.
                startActivity(new Intent(LegalActivity.this,AboutUsActivity.class).putExtra("nav_type","1"));
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_privacy:
                startActivity(new Intent(LegalActivity.this,AboutUsActivity.class).putExtra("nav_type","3"));
                break;
            case R.id.ll_t_c:
                startActivity(new Intent(LegalActivity.this,AboutUsActivity.class).putExtra("nav_type","2"));
                break;
            case R.id.ll_works:
                startActivity(new Intent(LegalActivity.this,AboutUsActivity.class).putExtra("nav_type","4"));
                break;
        }

    }
}
