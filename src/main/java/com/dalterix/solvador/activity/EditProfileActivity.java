/*
 * Lets the user change the profile photo, name, email and signature. onCreate builds an
 * EditProfileController and hands it the activity, and the view fields are filled only through the
 * public setters, so the containers must be set before onClick can run. Name, email and signature
 * clicks go to the controller, while the photo click first goes through the EditProfilePermissions
 * storage request, with the rationale and snackbar callbacks defined here. Setting the pending
 * action to 0 makes the next onResume reload the profile image from the file AppUtils reports.
 */
package com.dalterix.solvador.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterix.solvador.utility.EditProfileController;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.view.RoundedImageView;
import com.solvador.covermore.R;
import com.solvador.sync.ui.SyncActivity;

import permissions.dispatcher.PermissionRequest;

/*
 created to handle the editing of profile items- mobile number cannot be changed
 */

public class EditProfileActivity extends SyncActivity implements View.OnClickListener
{
    /**
     * Only the photo, name, email and signature containers take clicks.
     */
    private RoundedImageView avatar;

    // views for individual items
    private TextView nameValue;
    private TextView emailValue;
    private TextView signatureValue;
    private TextView photoLabel;

    private LinearLayout photoContainer;
    private LinearLayout nameContainer;
    private LinearLayout emailContainer;
    private LinearLayout signatureContainer;

    private EditProfileController profileHelper;

    /**
     * -1 means nothing is pending, and only 0 has an effect, in onResume, which sets it back to
     * -1.
     */
    private int pendingAction = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The controller must exist before setupViews and before any click or resume, since every
        // handler here goes through profileHelper.
        profileHelper=new EditProfileController();
        profileHelper.setupViews(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting to -1 before the update makes this one-shot: later resumes skip the reload
        // until setPendingAction(0) is called again.
        if (pendingAction==0)
        {
            pendingAction=-1;
            profileHelper.updateProfileImage(this, AppUtils.getUserProfileImageFile(this));
        }
    }

    @Override
    public void onClick(View view)
    {
        // Branches compare view ids, so the four containers need distinct ids; getPhotoContainer()
        // is read on every click and must be non-null.
        if (view.getId()==getPhotoContainer().getId() )
        {
            EditProfilePermissions.requestStoragePermission(this);
        }
        else if (view.getId()==getNameContainer().getId())
        {
            // Name uses the result-returning controller call with 40 and 1, and email uses the
            // plain startEditField with 0 and 2; keep each pair with its row when editing either.
            profileHelper.startEditFieldWithResult(this,getString(R.string.enter_name_dialog_title), 40, 1);
        }
        else if (view.getId()==getEmailContainer().getId())
        {
            profileHelper.startEditField(this,getString(R.string.enter_email_dialog_title),0,2);
        }
        else if (view.getId()==getSignatureContainer().getId())
        {
            // The signature row opens editSignature instead of the generic edit-field flow that name
            // and email use.
            profileHelper.editSignature(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId()== R.id.home)
        {
            AppUtils.navigateToHome(this);
        }
        // super still runs after navigateToHome, so the base class sees the item and supplies the
        // return value.
        return super.onOptionsItemSelected(item);
    }

    public void refreshProfile()
    {
        // Opens the controller's photo options; nothing here reloads the name, email or signature
        // values.
        profileHelper.showPhotoOptions(this);
    }

    public void showPermissionRationale(PermissionRequest request)
    {
        DialogUtils.showYesNoDialog(this, getString(R.string.permission_rationale_title), getString(R.string.permission_rationale_message_photo), request);
    }

    public void hideSnackbar()
    {
        // Both snackbar methods need a CoordinatorLayout with id activity_coordinator_layout in
        // the current layout, and they differ only in the boolean, false here and true in
        // showSnackbar.
        AppUtils.showStoragePermissionSnackbar(this, (CoordinatorLayout) findViewById(R.id.activity_coordinator_layout), false);
    }

    public void showSnackbar()
    {
        AppUtils.showStoragePermissionSnackbar(this, (CoordinatorLayout) findViewById(R.id.activity_coordinator_layout), true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super is called first, then the request code and grant results go to
        // EditProfilePermissions; the permissions array is not forwarded.
        EditProfilePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public RoundedImageView getAvatar()
    {
        return avatar;
    }

    public void setAvatar(RoundedImageView avatar)
    {
        this.avatar = avatar;
    }

    public TextView getNameValue()
    {
        return nameValue;
    }

    public void setNameValue(TextView nameValue)
    {
        this.nameValue = nameValue;
    }

    public TextView getEmailValue()
    {
        return emailValue;
    }

    public void setEmailValue(TextView emailValue)
    {
        this.emailValue = emailValue;
    }

    public TextView getSignatureValue()
    {
        return signatureValue;
    }

    public void setSignatureValue(TextView signatureValue)
    {
        this.signatureValue = signatureValue;
    }

    public TextView getPhotoLabel()
    {
        return photoLabel;
    }

    public void setPhotoLabel(TextView photoLabel)
    {
        this.photoLabel = photoLabel;
    }

    public LinearLayout getPhotoContainer()
    {
        return photoContainer;
    }

    public void setPhotoContainer(LinearLayout photoContainer)
    {
        this.photoContainer = photoContainer;
    }

    public LinearLayout getNameContainer()
    {
        return nameContainer;
    }

    public void setNameContainer(LinearLayout nameContainer)
    {
        this.nameContainer = nameContainer;
    }

    public LinearLayout getEmailContainer()
    {
        return emailContainer;
    }

    public void setEmailContainer(LinearLayout emailContainer)
    {
        this.emailContainer = emailContainer;
    }

    public LinearLayout getSignatureContainer()
    {
        return signatureContainer;
    }

    public void setSignatureContainer(LinearLayout signatureContainer)
    {
        this.signatureContainer = signatureContainer;
    }

    public void setPendingAction(int pendingAction)
    {
        // Passing 0 arms the image reload on the next onResume; any other value leaves onResume
        // doing nothing extra.
        this.pendingAction = pendingAction;
    }
}
