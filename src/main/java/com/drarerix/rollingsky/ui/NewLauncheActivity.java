/*
 * Acts as a launch gate: it shows a GDPR consent dialog and, once the user answers, checks
 * permissions and then opens AppActivity. Control runs onCreate, the dialog listener,
 * checkPermissions and finally startGame. startGame is reached either directly or through the
 * grant callback or onRequestPermissionsResult, and it finishes this activity so only the game
 * stays on the back stack.
 */
package com.drarerix.rollingsky.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;

import com.ixvotec.policy.gdpr.GDPRController;
import com.drarerix.rollingsky.AppActivity;
import com.drarerix.rollingsky.permisson.PermissionUtils;

public class NewLauncheActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{
    private LinearLayout layout;
    private String privacyUrl = "https://docs.qq.com/doc/DWWJhQVpWaXV6Tkhn";
    private String termsUrl = "https://www.company.example/policies/terms-cn";

    public PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            startGame();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("gdpr", "(AppActivity.getActivityRef() == null)  :" + (AppActivity.getActivityRef() == null));
        // When AppActivity.getActivityRef() is non-null, this activity finishes at once without
        // showing the dialog or starting anything.
        if (AppActivity.getActivityRef() != null) {
            finish();
            return;
        }
        layout = new LinearLayout(this);
        Log.d("__gdpr", "onCreate:");
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        GDPRController.setOpenUrlInWebview(true);
        GDPRController.showGDPRDialog(this, new GDPRController.IAgreeListener() {
            @Override
            public void onGDPRAgreed(boolean isAgree) {
                // The agree flag is only logged here. Both branches below end in startGame, so the
                // game opens whether or not the user agreed.
                Log.d("__gdpr", "xiaomi_ vivo_ 用户是否同意隐私协议:" + isAgree);
                //检查权限是否打开
                if(isShouldCheckPermission()){
                    checkPermissions();
                }else{
                    startGame();
                }
            }
        }, privacyUrl, termsUrl, null);
    }
    /**
     * 当使用到危险权限功能时，可调用此方法，检查权限
     * */
    private void checkPermissions(){
        // If every permission is already held, the game starts at once. Otherwise the request is
        // made, and mPermissionGrant or onRequestPermissionsResult carries on to startGame.
        if(!PermissionUtils.checkPermissions(this)){
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
        }else{
            startGame();
        }
    }
    /**
     * 请求权限回调
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the game whatever the grant results are, so denied permissions never block the
        // launch.
        startGame();
    }

    private void startGame(){
        Intent intent = new Intent().setClass(this, AppActivity.class);
        startActivity(intent);
        // Finishing after startActivity removes the launcher from the back stack, so Back from the
        // game does not return here.
        finish();
    }

    private boolean isShouldCheckPermission(){
	    // Always true, so onCreate's listener always goes through checkPermissions.
	    return true;
    }
}
