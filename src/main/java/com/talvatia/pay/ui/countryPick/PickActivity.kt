/*
 * Lists every offered region with its calling code and sends the tapped one back as JSON under
 * INTENT_DATA_COUNTRY, with RESULT_OK. toThere starts this screen for REQUEST_CODE, so the
 * caller's onActivityResult receives the choice. Once the cloud list is loaded, each row's phone
 * flag comes from that list instead of the built-in region table.
 */
package com.talvatia.pay.ui.countryPick

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.activity.BaseActivity
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.talvatia.pay.translate.I18nUtils

/**
 * Picks the country or region of a registration; the pick goes back as JSON in
 * "intent_data_country". A region on the server's cloud list registers by phone.
 */
class PickActivity : BaseActivity() {

    companion object {
        const val INTENT_DATA_COUNTRY = "intent_data_country"
        const val REQUEST_CODE = 1001

        @JvmStatic
        fun toThere(activity: Activity, countryJson: String) {
            val intent = Intent(activity, PickActivity::class.java)
            intent.putExtra(INTENT_DATA_COUNTRY, countryJson)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
    }

    override fun initViews() {
        titleBarLayout.setTitle(I18nUtils.getString(R.string.select_country))
        val cloud = AreaCodeDataHolder.getCloudList()
        // A region counts as phone-capable when a cloud entry has the same locale (ignoring case),
        // or has an empty locale and the same calling code. For example, a cloud entry (852, "")
        // sets HK to 1, while TW, matching no entry, becomes 0.
        val countries = Country.getAll(this, false, null).map { country ->
            if (cloud == null) country else Country(country.code, country.name, country.locale,
                if (cloud.any { it.locale.equals(country.locale, true) || it.locale.isEmpty() && it.code == country.code }) 1 else 0,
                country.flag)
        }
        val listRw = findViewById<RecyclerView>(R.id.listRw)!!
        RecyclerViewUitl.setVertcal(listRw)
        listRw.adapter = object : QuickAdapter<Country>(countries) {
            override fun getLayoutId(viewType: Int): Int = R.layout.item_simple_text

            override fun convert(holder: VH, data: Country, position: Int) {
                holder.setText(R.id.nameTv, data.displayNameWithCode())
                holder.itemView.setOnClickListener {
                    // The result carries the Country rebuilt above, so its phone flag follows the
                    // cloud list when that list is present.
                    setResult(RESULT_OK, Intent().putExtra(INTENT_DATA_COUNTRY, data.toJson()))
                    finish()
                }
            }
        }
    }
}
