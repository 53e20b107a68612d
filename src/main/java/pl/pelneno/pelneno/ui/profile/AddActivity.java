/*
 * First step of adding a profile: the choice between a dog and a cat. The choice opens
 * InfoActivity with EXTRA_TYPE; the profile saved there comes back as EXTRA_PROFILE and is handed
 * on unchanged to ProfilesActivity, which opens its menu.
 */
package pl.pelneno.pelneno.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.OnClick;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.base.BaseActivity;

public class AddActivity extends BaseActivity {

    private static final int REQUEST_CODE_INFO = 4000;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_profile_add;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_profile_add);
        initBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.add_btnDog)
    public void onDogClick() {
        openInfo(Profile.TYPE_DOG);
    }

    @OnClick(R.id.add_btnCat)
    public void onCatClick() {
        openInfo(Profile.TYPE_CAT);
    }

    private void openInfo(String type) {
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra(InfoActivity.EXTRA_TYPE, type);
        startActivityForResult(intent, REQUEST_CODE_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_INFO && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
