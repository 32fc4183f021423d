package com.zoho.accounts.zohoaccounts

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.sync.AppInfoClickListener
import app.sync.ClickHandler2

/**
 * Crops a picked image: the image whose uri the launching intent carries as its data is shown in
 * a PhotoCropView. Done leaves the crop in CropHelper and returns RESULT_OK, cancel returns
 * RESULT_CANCELED, each with the launching intent. Nothing in the tree starts it.
 */
class ProfileCropActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_crop)
        val cropProfileUi = findViewById<PhotoCropView>(R.id.crop_view)
        contentResolver.openInputStream(intent.data!!).use { cropProfileUi.setBitmap(BitmapFactory.decodeStream(it)) }
        findViewById<View>(R.id.crop_done).setOnClickListener(AppInfoClickListener(cropProfileUi, 1, this))
        findViewById<View>(R.id.crop_cancel).setOnClickListener(ClickHandler2(0, this))
    }
}
