/*
 * Screen that collects a feedback message and an email address and posts them to a remote
 * endpoint. `initViews` points the submit and cancel buttons at `onClick`. Submit checks both
 * fields, shows a loading dialog and subscribes to the request, with results delivered on the main
 * thread. On success the screen closes; on failure an error toast is shown. The subscription is
 * kept in a field so `onDestroy` can dispose it if the request is still pending.
 */
package com.dradatro.app.anyvpn.ui.feedback;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.app.any.vpn.R;

import app.ui.BaseActivity;
import app.ui.LoadingDialog;
import com.dradatro.app.anyvpn.prefs.Prefs;
import app.vpn.model.FeedbackRequest;
import app.vpn.model.StatusResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class FeedbackActivity extends BaseActivity
  implements View.OnClickListener {
  @BindView(R.id.lq)
  public Button submit;

  @BindView(R.id.ff)
  public EditText email;

  @BindView(R.id.fs)
  public AppCompatEditText feedInfoTxt;

  @BindView(R.id.fr)
  public Button fdCanecle;

  /**
   * Created in `initViews` and shown only while a request is pending. Every result path dismisses
   * it.
   */
  public LoadingDialog progressDialog;

  /**
   * Holds the latest submit request. Each valid submit overwrites it, so `onDestroy` disposes only
   * the last one.
   */
  public Disposable subscription;

  @Override
  public void onPreCreate() {
    // On API 21 and later, lets the content lay out under the status bar with a stable layout. Any
    // failure here is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      try {
        this.findViewById(android.R.id.content).setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      } catch (Throwable e) {
      }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.bu;
  }

  @Override
  public void initViews() {
    submit.setOnClickListener(this);
    fdCanecle.setOnClickListener(this);

    progressDialog = new LoadingDialog(this);
    new Handler();
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.lq:
        Prefs.logEvent("feedback@mail.example", "feedback", "test email");
        // Checks run in order: an empty message first, then an empty or badly formed email. Either
        // failure shows a toast and sends nothing.
        String info = feedInfoTxt.getText().toString();
        if (TextUtils.isEmpty(info)) {
          Toast.makeText(this, R.string.f2, Toast.LENGTH_LONG).show();
        } else {
          String mail = email.getText().toString();
          if (TextUtils.isEmpty(mail) || !Prefs.isValidEmail(mail)) {
            Toast.makeText(this, R.string.eg, Toast.LENGTH_LONG).show();
          } else {
            progressDialog.show();
            String api_url = "https://vpn.example:8858/api/feedbackvpn";
            FeedbackRequest params = new FeedbackRequest(0L, mail, info);
            subscription = Prefs.postRequest(api_url, params, StatusResponse.class)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(response -> {
                // Only status 1 counts as success. Any other status gets the same toast as a
                // request error, and the screen stays open so the user can submit again.
                if (response.status == 1) {
                  Toast.makeText(getApplicationContext(),
                    R.string.ne, Toast.LENGTH_LONG).show();
                  progressDialog.dismiss();
                  finish();
                } else {
                  progressDialog.dismiss();
                  Toast.makeText(getApplicationContext(),
                    R.string.nd, Toast.LENGTH_LONG).show();
                }
              }, throwable -> {
                // Errors from the request end here: the loading dialog is dismissed and the user
                // stays on the screen.
                throwable.printStackTrace();

                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                  R.string.nd, Toast.LENGTH_LONG).show();
              });


          }
        }
        break;
      case R.id.fr:
        finish();
        break;
    }
  }

  @Override
  public void onDestroy() {
    // Disposing drops the pending callback, so it cannot dismiss the dialog or call `finish` on a
    // destroyed activity.
    if (subscription != null) {
      subscription.dispose();
    }
    super.onDestroy();
  }
}
