/*
 * Runs the self-registration screen that creates a new store from a store name, a phone number or
 * email, a business mode, a six-character recommendation code and a verification code. The
 * companion's helpers pass optional phone, area code, POS serial and language extras, and attach
 * the caller's Observer to the shared liveData, which receives the RegisterModel on success.
 * onCreate may switch the language and recreate first. initViews then picks the country, wires
 * listeners and may fetch a code for the serial. A six-character code triggers a delayed lookup,
 * and only a successful lookup fills inviteCodeModel, which createShop requires before submitting.
 */
package com.talvatia.pay.saas.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talvatia.pay.baselibrary.util.FyRes
import com.talvatia.pay.baselibrary.util.HiStatusBar
import com.talvatia.pay.dialog.utils.KeyboardUtils
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.CustomApplicaiton
import com.talvatia.pay.saas.LMAppConfig
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.data.AreaCodeConfigHelper
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.databinding.ActivityCreateShopBinding
import com.talvatia.pay.saas.dialog.DialogUtil
import com.talvatia.pay.saas.fragment.config.LanguageConfigItem
import com.talvatia.pay.saas.fragment.member.GetRecommendationCodeFragment
import com.talvatia.pay.saas.fragment.product.SelectFragment
import com.talvatia.pay.saas.listener.OnTextChangeListener
import com.talvatia.pay.saas.manager.AliyunVerityCodeManager
import com.talvatia.pay.saas.model.InviteCodeModel
import com.talvatia.pay.saas.model.KeyValueModel
import com.talvatia.pay.saas.model.RegisterModel
import com.talvatia.pay.saas.params.RegisterParams
import com.talvatia.pay.saas.utils.AnimatorUtils
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.StringHelp
import com.talvatia.pay.translate.I18nUtils
import com.talvatia.pay.ui.countryPick.AreaCodeDataHolder
import com.talvatia.pay.ui.countryPick.Country
import com.talvatia.pay.ui.countryPick.PickActivity
import java.util.Locale

/**
 * 注册创建门店
 */
class CreateShopActivity : BaseActivity() {

    /**
     * Holds the intent extra keys and the single liveData shared by every instance, so a value
     * posted by any instance reaches every observer registered on it.
     */
    companion object {
        const val REGISTER_PHONE = "intent_register_mobile"//注册手机号
        const val REGISTER_PHONE_ARREA_CODE = "intent_register_mobile_code"//注册手机号国家码
        /**
         * 外部唤起时携带的 appSn（POS 序列号），用于查询推荐码并回填。
         */
        const val REGISTER_APP_SN = "intent_register_app_sn"
        /**
         * 外部拉起时，签名中的 lang（语言代码，如 en、zh、af、zh_TW），用于切换 App 显示语言。
         */
        const val REGISTER_LANG = "intent_register_lang"
        /**
         * Lives in the companion because callers start observing before the activity exists.
         * createShop posts the registration result here, and onDestroy resets it to null.
         */
        var liveData = MutableLiveData<RegisterModel>()

        /**
         * @param activity
         * @param mobile 外部拉起注册时携带的手机号
         * @param mobileAreaCode 外部拉起注册时携带的手机号国家码
         * @param observer 注册成功后接收返回的用户信息
         */
        fun toThere(activity: AppCompatActivity, mobile: String = "", mobileAreaCode: String = "",
                    observer: Observer<RegisterModel>) {
            // Delegates with an empty serial and language, so the language switch and the serial
            // lookup both do nothing for these launches.
            toThereWithAppSn(activity, mobile, mobileAreaCode, "", "", observer)
        }

        /**
         * @param activity
         * @param mobile 外部拉起注册时携带的手机号
         * @param mobileAreaCode 外部拉起注册时携带的手机号国家码
         * @param appSn 外部拉起注册时携带的 POS 序列号，用于查询推荐码
         * @param lang 外部拉起注册时携带的语言代码，用于切换 App 显示语言
         * @param observer 注册成功后接收返回的用户信息
         */
        fun toThereWithAppSn(activity: AppCompatActivity, mobile: String, mobileAreaCode: String,
                             appSn: String, lang: String, observer: Observer<RegisterModel>) {
            val intent = Intent()
            intent.putExtra(REGISTER_PHONE, mobile)
            intent.putExtra(REGISTER_PHONE_ARREA_CODE, mobileAreaCode)
            intent.putExtra(REGISTER_APP_SN, appSn)
            intent.putExtra(REGISTER_LANG, lang)
            intent.setClass(activity, CreateShopActivity::class.java)
            // The observer is bound to the caller's lifecycle, not this screen's. The result
            // posted just before finish() is delivered once the caller becomes active again.
            // Observers left by the caller's earlier launches are dropped first.
            liveData.removeObservers(activity)
            liveData.observe(activity, observer)
            activity.startActivity(intent)
        }
    }

    /**
     * 签名中透传的语言代码（lang 字段），如 "en"、"zh"、"af"、"zh_TW"；可能为空。
     */
    private var deepLinkLang: String = ""

    /**
     * 外部拉起时携带的 POS 序列号（appSn）；有值则据此查询推荐码并回填到推荐码输入框。
     */
    private var deepLinkAppSn: String = ""

    /**
     * Maps the localized label shown in the business-mode spinner to the code sent as busiModel,
     * e.g. the label for R.string.cha_yin_mo_shi yields "10". Keys are read once at construction,
     * so a spinner label matches only if both use the same language.
     */
    private val busiModelMap = mapOf(
        I18nUtils.getString(R.string.xian_jie_zhang_hou_yong_can) to "1",
        I18nUtils.getString(R.string.const_busi_model_order_service_after_pay) to "2",
        I18nUtils.getString(R.string.const_busi_model_order_retail) to "5",
        I18nUtils.getString(R.string.const_busi_model_order_service_after_pay_bar) to "3",
        I18nUtils.getString(R.string.cha_yin_mo_shi) to "10"
    )

    /**
     * Set only by a successful getNameByInviteCode response. It is cleared by a failed one, or
     * when the code field stops being six characters. createShop refuses to submit while it is
     * null or lacks userName or userId.
     */
    private var inviteCodeModel: InviteCodeModel? = null

    /** 注册辅助手机=0，注册辅助邮箱=1 */
    private var emailOrPhoneList = listOf(
        KeyValueModel(I18nUtils.getString(R.string.shou_ji_hao), 0),
        KeyValueModel(I18nUtils.getString(R.string.you_xiang), 1)
    )

    /**
     * Selected contact mode. It starts as the phone entry and is replaced by handleDistrict on
     * every country change and by the mode picker.
     */
    var currentModel = emailOrPhoneList.get(0);
    lateinit var binding: ActivityCreateShopBinding
    /**
     * Fallback country with code 86, used when neither the launch language nor the time zone
     * yields one. Code 86 is the branch that forces phone registration in handleDistrict and drops
     * the prefix in createShop.
     */
    var mCountry: Country =
        Country(86, I18nUtils.getString(R.string.zhong_guo), "cn", 1, R.drawable.flag_cn)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar is configured before super.onCreate, ahead of any layout.
        HiStatusBar.setStatusBar(this, true, -1, false)
        super.onCreate(savedInstanceState)
        binding = ActivityCreateShopBinding.inflate(layoutInflater)
        // 外部拉起携带的语言代码优先于系统语言；若与当前 App 语言不一致则切换并 recreate。
        deepLinkLang = intent.getStringExtra(REGISTER_LANG).orEmpty()
        // When the language changes, recreate() and return skip setContentView and all extras
        // handling. The recreated instance reads the same intent and runs this check again.
        if (applyDeepLinkLanguage()) {
            // 语言已切换，重建 Activity 以应用新语言
            recreate()
            return
        }
        val phone = intent.getStringExtra(REGISTER_PHONE).toString()
        // Without the extra, the area code defaults to "86".
        val mobileAreaCode = intent.getStringExtra(REGISTER_PHONE_ARREA_CODE) ?: "86"
        // orEmpty turns a missing serial into "", which initViews treats as no serial.
        deepLinkAppSn = intent.getStringExtra(REGISTER_APP_SN).orEmpty()

        // 设置根布局并初始化阿里云验证码管理
        setContentView(binding.root)
        // Initialized only after setContentView, so the verification-code manager gets an attached
        // layout. It is released in onBackAction and after a successful registration.
        AliyunVerityCodeManager.getInstance().init(mRootView)
        if (!TextUtils.isEmpty(phone)) {
            binding.phoneEt.setText(phone)
            binding.phoneEt.clearFocus()
        }
        // Only the area-code view is set from the extra. The selected country, mCountry, is chosen
        // separately in initViews.
        binding.phoneAreaView.setPhoneAreaCode(mobileAreaCode)
    }

    override fun initViews() {
        // The create button starts disabled and the agreement unticked. The button is enabled only
        // by a successful recommendation-code lookup in showRecommemdationCodeHint.
        binding.immediateCreateShopBtn.isEnabled = false
        binding.agreeTitleTv.visibility = View.VISIBLE
        binding.agreeIv.isSelected = false
        binding.agreeIv.visibility = View.VISIBLE
        // Only logs each available locale's country code and display names; nothing else reads
        // them.
        var locales = Locale.getAvailableLocales()
        for (l in locales) {
            // 打印国家名称
            Log.d("Country","${l.country}: ${l.displayCountry}  ===${l.displayName}")
        }
        binding.districtTitleTv.tag = 0;
        currentModel = emailOrPhoneList.get(0);
        /**
         * 优先级：
         * 1. 外部拉起的语言（如 en_PC），取其中的国家部分在国家列表中查找；
         * 2. 取不到时按系统时区取国家；
         * 3. 都没有再用默认国家（中国）。
         */
        val deepLinkCountry = countryByLang(deepLinkLang)
        // Example: lang "en_PC" gives "PC" to countryByLang. If some country's locale equals it,
        // ignoring case, that country wins over the time-zone guess.
        if (deepLinkCountry != null) {
            mCountry = deepLinkCountry
            handleDistrict(mCountry)
        } else {
            val timeCountry = Country.getDefaultByTimeZone(this)
            if (timeCountry != null) {
                mCountry = timeCountry
                handleDistrict(mCountry)
            } else {
                // handleDistrict runs in every branch, so the contact-mode views are always set
                // for the initial country.
                handleDistrict(mCountry)
            }
        }
        // 云端国家列表异步返回后，若手机注册支持情况有变化则刷新地区视图
        AreaCodeConfigHelper.loadCloudAreaCodeList { isCloudResponse ->
            if (isCloudResponse && !isFinishing) {
                // 依据最新的国家列表确认是否支持手机注册
                var isSupportEmail = if (mCountry.code == 86) true else isSupportPhoneRegister(mCountry);
                // Compared with the answer recorded by the last handleDistrict, so the views are
                // re-rendered only when cloud data changes phone support. Code 86 always counts as
                // supported, matching handleDistrict.
                if (isSupportEmail != lastSupportPhoneApplied) {
                    handleDistrict(mCountry)
                }
            }
        }
        binding.districtLl.setOnClickListener(this)
        binding.phoneTitleTv.setOnClickListener(this)
        // Overwritten by the lambda set later in this method, so taps on agreeIv only toggle its
        // selection and never reach onClick.
        binding.agreeIv.setOnClickListener(this)
        // The two spans open the privacy policy and user agreement URLs in WebActivity.
        val click1 = object : ClickableSpan() {
            override fun onClick(widget: View) {

                WebActivity.toThere(this@CreateShopActivity, FyRes.getString(CustomApplicaiton.privacy_policy_url), "")

            }
        }
        val click2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.toThere(this@CreateShopActivity, FyRes.getString(CustomApplicaiton.user_agreement_url), "")
            }
        }

        // Builds the agreement sentence from four pieces. Only the two document titles are
        // highlighted and clickable.
        val readAndAgree = SpannableStringBuilder()
        StringHelp.hignStr(readAndAgree, I18nUtils.getString(R.string.yi_yue_du_bing_tong_yi), FyRes.getColor(R.color.color_c12))
        StringHelp.hignStr(
            readAndAgree,
            I18nUtils.getString(R.string.ge_ren_xin_xi_bao_hu_zheng_ce), FyRes.getColor(R.color.nav_color), click1
        )
        StringHelp.hignStr(readAndAgree, I18nUtils.getString(R.string.he), FyRes.getColor(R.color.color_c12))
        StringHelp.hignStr(readAndAgree, I18nUtils.getString(R.string.yong_hu_xie_yi), FyRes.getColor(R.color.nav_color), click2)
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        binding.agreeTitleTv.movementMethod = LinkMovementMethod.getInstance()
        binding.agreeTitleTv.setText(readAndAgree)


        // The verification-code row stays hidden until a recommendation code resolves.
        binding.smsCodeRl.visibility = View.GONE
        // Retail builds hide the business-mode picker, and createShop then sends "14" instead of
        // reading the spinner.
        if (LMAppConfig.isRetailApp()) {
            binding.busiModelLl.visibility = View.GONE
        }
        binding.immediateCreateShopBtn.setOnClickListener {
            // Fast repeated taps are dropped, so a single tap submits once.
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            createShop()
        }
        binding.noRecommendationCodeTv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            var code = mCountry.code
            var phone = binding.phoneEt.text.toString()
            // The dialog gets the typed phone and the country's numeric code as text, e.g. "86".
            // The reference is kept so onDestroy can dismiss the dialog, and it is cleared when
            // the dialog closes.
            fragment = GetRecommendationCodeFragment.newInstance(phone, code.toString());
            fragment?.show(supportFragmentManager, "rem")
            fragment?.setDismissCallback {
                fragment = null
            }
        }
        // The selected state toggled here is what createShop checks for agreement before a mobile
        // registration.
        binding.agreeIv.setOnClickListener { v -> binding.agreeIv.isSelected = !binding.agreeIv.isSelected }

        // 推荐码监听
        binding.recommendationCodeEt.addTextChangedListener(object : OnTextChangeListener() {
            override fun onTextChange(s: String?) {
                // An empty string cancels a pending lookup, hides the hint and clears
                // inviteCodeModel.
                if (TextUtils.isEmpty(s)) {
                    handle.removeMessages(HANDLE_REMMCODE)
                    showRecommemdationCodeHint(false, false)
                    return
                }
                // Only exactly six characters schedule a lookup. E.g. "12345" hides the hint, the
                // sixth character queues a lookup that runs 1000 ms later, and a seventh cancels
                // it.
                if (s !== null && s.length == 6) {
                    val msg = handle.obtainMessage()
                    msg.what = HANDLE_REMMCODE
                    msg.obj = s
                    // 移除尚未执行的查询，只保留最近一次输入
                    handle.removeMessages(HANDLE_REMMCODE)
                    // The one-second delay lets a quick re-edit replace the query before it
                    // reaches getNameByInviteCode.
                    handle.sendMessageDelayed(msg, 1000)
                } else {
                    // Any other length cancels the queued lookup, hides the hint and verification
                    // row, and clears inviteCodeModel. createShop rejects submission while that
                    // model is null.
                    handle.removeMessages(HANDLE_REMMCODE)
                    showRecommemdationCodeHint(false, false)
                    return
                }
            }
        })

        // 外部拉起携带 appSn（POS 序列号）时，根据序列号获取推荐码并回填推荐码输入框。
        if (!TextUtils.isEmpty(deepLinkAppSn)) {
            // Cleared after use, so the serial lookup runs at most once per instance.
            loadInviteCodeByAppSn(deepLinkAppSn)
            // 只用一次，用后清空。
            deepLinkAppSn = ""
        }
    }

    /**
     * 外部拉起且签名中携带 lang 时，优先使用该语言：
     * 1. 与当前 App 语言一致 -> 不处理（返回 false）；
     * 2. 不一致 -> 解析为本地语言配置项并 saveLanguage + updateLocale（返回 true）；
     * 3. lang 为空或无法解析 -> 按系统语言，不处理（返回 false）。
     *
     * @return true 表示已切换语言，调用方应 recreate() 并立即 return。
     */
    private fun applyDeepLinkLanguage(): Boolean {
        // A null result means an empty or unknown lang, so the app keeps its current language.
        val targetLocale = resolveLangLocale(deepLinkLang) ?: return false
        // Falls back to the device default when no app language has been saved.
        val currentLocale = I18nUtils.getSettingLocale(this) ?: Locale.getDefault()
        // Compares both parts, so "zh" and "zh_TW" count as different and trigger a switch.
        if (currentLocale.language == targetLocale.language &&
            currentLocale.country == targetLocale.country
        ) {
            // 已是同一语言，无需切换。
            return false
        }
        // Persists the choice and then applies it to this context. The caller recreates
        // afterwards.
        I18nUtils.saveLanguage(this, targetLocale)
        I18nUtils.updateLocale(this, targetLocale)
        Log.i(TAG, "外部唤起 lang = $deepLinkLang，切换 App 语言为 $targetLocale")
        return true
    }

    /**
     * 将拉起签名中的 lang（如 "en"、"zh"、"af"、"zh_TW"）解析为本地语言配置项对应的 Locale。
     *
     * 解析规则：以 "_" 拆分为 language/country 两段；language 命中本地配置项即直接复用该配置项；
     * 旧式短码 "in" 兼容映射为印尼语 "id"；取不到对应配置项则返回 null（语言代码错误/未知则不切换）。
     */
    private fun resolveLangLocale(lang: String?): Locale? {
        // Hyphens become underscores, so "zh-TW" and "zh_TW" parse the same.
        val normalized = lang?.trim()?.replace('-', '_').orEmpty()
        if (normalized.isEmpty()) return null
        // Example: "zh_tw" gives language "zh", and the country line below gives "TW". A bare "in"
        // becomes "id".
        val targetLanguage = normalized.substringBefore('_').lowercase()
            // 旧式短码 "in" 兼容映射为印尼语配置项 "id"。
            .let { if (it == "in") "id" else it }
        // With no underscore the country is "". So "en" first looks for an item with an empty
        // country, then takes the first "en" item.
        val targetCountry = normalized.substringAfter('_', "").uppercase()
        // language + country 都匹配优先；仅 language 匹配作为兜底。
        val configItem = LanguageConfigItem.values()
            .filter { !TextUtils.isEmpty(it.language) }
            .let { items ->
                items.firstOrNull {
                    // An exact language and country match wins. Otherwise the first item with the
                    // same language is used, e.g. "zh_HK" falls back to the first "zh" item when
                    // none has country "HK".
                    it.language == targetLanguage && it.country == targetCountry
                } ?: items.firstOrNull { it.language == targetLanguage }
            }
        if (configItem != null) {
            // The Locale is built from the configuration item, not the raw input, so its country
            // can differ from the requested one.
            return Locale(configItem.language, configItem.country)
        }
        return null
    }

    /**
     * 从外部拉起语言（如 en_PC、zh_TW）中取国家部分（下划线后的国家码），
     * 在国家列表中查找对应国家，找不到则返回 null（调用方再按时区取）。
     */
    private fun countryByLang(lang: String?): Country? {
        // substringAfter with a "" default yields "" when there is no underscore. So "en" returns
        // null, while "en_PC" looks up "PC".
        val countryTag = lang?.substringAfter('_', "")?.trim().orEmpty()
        if (countryTag.isEmpty()) return null
        // Each country's locale is compared ignoring case, and the first match wins.
        return Country.getAll(this, false, null)
            .firstOrNull { it.locale.equals(countryTag, ignoreCase = true) }
    }

    /**
     * 根据外部拉起传入的 POS 序列号（appSn）查询推荐码，并将推荐码回填到推荐码输入框。
     * 回填后输入框触发推荐码监听，自动查询推荐人信息。
     *
     * 若查不到推荐码，保持原有手动输入流程。
     */
    private fun loadInviteCodeByAppSn(appSn: String) {
        // Runs asynchronously. The callback checks the lifecycle before touching any view.
        DataManager.getInstance().getRecomCodeBySerialNo(appSn) {
            if (isFinishing || isDestroyed) return@getRecomCodeBySerialNo
            // Any obj that is not a String, including null, is treated as no code.
            val recomCode = it.obj as? String
            if (recomCode.isNullOrEmpty()) {
                // 未返回推荐码（或接口异常），保持手动输入流程。
                Log.i("CreateShopActivity", "外部唤起 appSn = $appSn，未查到推荐码，保持手工输入")
                return@getRecomCodeBySerialNo
            }
            // 回填推荐码输入框，触发 TextWatcher 用推荐码查询推荐人信息。
            binding.recommendationCodeEt.setText(recomCode)
            // Moves the cursor to the end of the filled code.
            binding.recommendationCodeEt.setSelection(recomCode.length)
        }
    }

    override fun onClick(v: View?) {
        // super.onClick runs before the double-tap guard, so the base class sees every click.
        super.onClick(v)
        if (ClickUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.districtLl -> {
                // The current country is sent as JSON, and the pick comes back through
                // onActivityResult.
                PickActivity.toThere(this, mCountry.toJson())
            }

            R.id.phoneTitleTv -> {
                var selectFrgment = SelectFragment.newInstance(false);
                selectFrgment.setShowHeightercentage(0.4)
                selectFrgment.setHideSumbit(true)
                // The current mode is passed as the preselected entry.
                selectFrgment.setData(emailOrPhoneList, mutableListOf(currentModel))
                selectFrgment.setListener(object : SelectFragment.OnComfirmListener {
                    override fun callback(models: MutableList<*>) {
                        // An empty selection leaves currentModel unchanged.
                        if(models.isNotEmpty()){
                            currentModel = models.first() as KeyValueModel
                            // Passes the title's current enabled state, so picking a mode never
                            // changes whether the switcher is available.
                            handleEmailOrPhoneView(currentModel, binding.phoneTitleTv.isEnabled)
                        }
                    }
                })
                selectFrgment.show(supportFragmentManager, "selectFragment")
            }
            else -> {}
        }

    }


    /**
     *
     * @param model 注册辅助手机 邮箱
     * @param isEnble 国家是否支持注册辅助手机
     */
    fun handleEmailOrPhoneView(
        model: KeyValueModel,
        isEnble: Boolean
    ) {
        binding.phoneTitleTv.text = model.key
        // Value 1 shows the email field and binds the send-code button to it. Any other value
        // binds the phone field together with the selected country's code as text, e.g. "852".
        if (model.value == 1) {
            binding.phoneEt.visibility = View.GONE
            binding.emailtEt.visibility = View.VISIBLE
            binding.smsCodeBtn.setPhoneEt(binding.emailtEt, true)
        } else {
            binding.smsCodeBtn.setPhoneEt(binding.phoneEt, mCountry.code.toString())
            binding.emailtEt.visibility = View.GONE
            binding.phoneEt.visibility = View.VISIBLE
        }

        // When isEnble is false, the arrow is removed and phoneView hidden, so the mode cannot be
        // changed.
        binding.phoneTitleTv.isEnabled = isEnble;
        if (isEnble) {
            binding.phoneView.visibility = View.VISIBLE
            binding.phoneTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.mipmap.arrow_down_black,
                0
            )
        } else {
            binding.phoneTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            binding.phoneView.visibility = View.GONE
        }

    }

    /**
     * 记录当前选中国家是否需要保留注册辅助手机入口，避免云列表刷新时无国家变化也重复刷新 UI。
     */
    private var lastSupportPhoneApplied: Boolean? = null

    fun handleDistrict(niceModel: Country?) {
        // A null country is ignored. Code 86 forces phone mode with the switcher disabled. Any
        // other country defaults to email and enables the switcher only when
        // isSupportPhoneRegister returns true, recording that answer for the cloud-list refresh
        // check.
        niceModel?.let { model ->
            binding.districtTv.text = model.displayNameWithCode()
            // A zero or negative flag keeps the previously shown image.
            if (model.flag > 0) {
                binding.flagIv.setImageResource(model.flag)
            }
            if (model.code == 86) {
                lastSupportPhoneApplied = true
                binding.emailtEt.visibility = View.GONE
                binding.phoneEt.visibility = View.VISIBLE
                currentModel = emailOrPhoneList.get(0);
                handleEmailOrPhoneView(emailOrPhoneList.get(0), false)
            } else {
                /**
                 * 非中国地区默认使用邮箱注册；国家支持手机注册时才显示手机/邮箱切换入口。
                 */
                val supportPhone = isSupportPhoneRegister(model)
                lastSupportPhoneApplied = supportPhone
                currentModel = emailOrPhoneList.get(1);
                handleEmailOrPhoneView(currentModel, supportPhone)
            }
        }
    }

    private fun isSupportPhoneRegister(country: Country): Boolean {
        // When a cloud list is loaded, it decides alone. A country matches an entry by locale
        // ignoring case, or, for entries without a locale, by equal numeric code. Without a cloud
        // list, the country's own isSupportPhone() answers.
        val cloudList = AreaCodeDataHolder.getCloudList()
        if (cloudList != null) {
            return cloudList.any { supported ->
                country.locale.equals(supported.locale, ignoreCase = true) ||
                        (TextUtils.isEmpty(supported.locale) && supported.code == country.code)
            }
        }
        return country.isSupportPhone()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every OK result is read as a country pick, whatever the requestCode. The picked country
        // replaces mCountry and resets the contact mode.
        if (resultCode == RESULT_OK) {
            mCountry = Country.fromJson(data?.getStringExtra(PickActivity.INTENT_DATA_COUNTRY))
            handleDistrict(mCountry);
        }

    }

    /**
     * Kept so onDestroy can dismiss an open recommendation-code dialog.
     */
    var fragment: GetRecommendationCodeFragment? = null
    /**
     * Message what-code for the delayed recommendation-code lookup.
     */
    val HANDLE_REMMCODE = 1;
    /**
     * The no-argument Handler uses the looper of the thread that constructs it. Activities are
     * constructed on the main thread, so handleMessage runs there and may touch views.
     */
    val handle = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == HANDLE_REMMCODE) {
                val obj = msg.obj
                // obj is the six-character String put there by the text watcher.
                val code = obj as String
                getNameByInviteCode(code)

            }

        }
    }

    private fun createShop() {
        // Validates in order and stops at the first failure with a toast: name, contact, business
        // mode, recommendation code, verification code, bizId, then agreement. Only when all pass
        // does it call registerShop.
        val registerParams = RegisterParams()
        // The country sent is mCountry.locale, not its numeric code.
        registerParams.country = mCountry.locale
        registerParams.mchntName = binding.nmEt.text.toString()
        if (TextUtils.isEmpty(registerParams.mchntName)) {
            AppInfoUtils.toastWithIcon(binding.nmEt.hint.toString(), false)
            return
        }
        val phone: String = binding.phoneEt.text.toString()
        /**
         * value 为 1 表示使用注册辅助邮箱，否则注册辅助手机
         */
        if (currentModel.value == 1) {
            val email: String = binding.emailtEt.text.toString()
            if (TextUtils.isEmpty(email)) {
                AppInfoUtils.toastWithIcon(binding.emailtEt.hint.toString(), false)
                return
            } else if (!StringHelp.emailFormat(email)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_tian_xie_zheng_que_you_xiang_di_zhi_i))
                return
            } else {
                registerParams.email = email
            }
        } else {
            if (TextUtils.isEmpty(phone)) {
                AppInfoUtils.toastWithIcon(binding.phoneEt.hint.toString(), false)
                return
            } else {
                var code = mCountry.code
                // Example: code 852 and phone "91234567" give "85291234567". Code 86 sends the
                // number unchanged.
                registerParams.mobile = if ("86" == code.toString()) phone else "${code}${phone}"
            }
        }

        // This default "1" is overwritten in both branches below.
        registerParams.busiModel = "1"
        if (LMAppConfig.isRetailApp()) {
            registerParams.busiModel = "14"
        } else {
            val busiModel = binding.busiModelSp.selectedItem.toString()
            // A spinner label missing from busiModelMap, e.g. one built under another language, is
            // rejected with the spinner prompt.
            if (TextUtils.isEmpty(busiModel) || !busiModelMap.containsKey(busiModel)) {
                AppInfoUtils.toastWithIcon(binding.busiModelSp.prompt.toString(), false)
                return
            }
            registerParams.busiModel = busiModelMap[busiModel].toString()
        }
        val inviteCode: String = binding.recommendationCodeEt.text.toString()
        if (TextUtils.isEmpty(inviteCode)) {
            AppInfoUtils.toastWithIcon(binding.recommendationCodeEt.hint.toString(), false)
            return
        }
        // The code must still be six characters and have a resolved model with userName and
        // userId. Only a successful lookup of that code provides these.
        if (inviteCode.length != 6 || null == inviteCodeModel || TextUtils.isEmpty(
                inviteCodeModel!!.userName
            ) || TextUtils.isEmpty(inviteCodeModel!!.userId)
        ) {
            AppInfoUtils.toastWithIcon(
                I18nUtils.getString(R.string.qing_jian_cha_tui_jian_ma_dshi_fou_zheng_que_i),
                false
            )
            return
        }
        registerParams.inviteCode = inviteCode
        registerParams.userName = inviteCodeModel!!.userName
        registerParams.userId = inviteCodeModel!!.userId
        // 验证码验证使用的服务商id
        if (!TextUtils.isEmpty(inviteCodeModel!!.getFcInsCd())) {
            // fcInsCd is copied only when present; otherwise the params keep their own value.
            registerParams.fcInsCd = inviteCodeModel!!.getFcInsCd()
        }
        // 验证码
        registerParams.authCode = binding.smsCodeEt.text.toString()
        // sessionId
        registerParams.bizId = binding.smsCodeBtn.getBizId()
        // The verification code must be exactly six characters, e.g. "12345" is rejected before
        // bizId is checked.
        if (TextUtils.isEmpty(registerParams.authCode)) {
            AppInfoUtils.toastWithIcon(binding.smsCodeEt.hint.toString(), false)
            return
        } else if (registerParams.authCode.length != 6) {
            AppInfoUtils.toastWithIcon(
                I18nUtils.getString(R.string.qing_jian_cha_yan_zheng_ma_dshi_fou_zheng_que_i),
                false
            )
            return
        }
        if (TextUtils.isEmpty(binding.smsCodeBtn.getBizId())) {
            AppInfoUtils.toastWithIcon(
                I18nUtils.getString(R.string.yan_zheng_ma_wu_xiao_dqing_zhong_xin_fa_song_i),
                false
            )
            return
        }
        // 手机号存在则去校验状态
        if (!binding.agreeIv.isSelected && !TextUtils.isEmpty(registerParams.mobile)) {
            // An email registration never assigns mobile here, so it skips the agreement check.
            AppInfoUtils.toastWithIcon(
                I18nUtils.getString(R.string.qing_que_ren_shi_fou_yi_yue_du_ge_ren_xin_xi_bao_hu_zheng_ce_he_yong_hu_xie_yi),
                true
            )
            KeyboardUtils.hideInput(binding.phoneEt, this)
            binding.agreeLl.clearAnimation()
            // Hides the keyboard, then shakes the agreement row to point the user at the unticked
            // box.
            binding.agreeLl.setAnimation(AnimatorUtils.shakeAnimation(2))
            return
        }
        // The callback branches on which contact was used. A failed response only toasts its
        // message, and dismissDialog runs after every branch.
        DataManager.getInstance().registerShop(registerParams) {
            if (it.success === true) {
                if (!TextUtils.isEmpty(registerParams.mobile)) {
                    AppInfoUtils.toastWithIcon(it.msg, true)
                    var result: RegisterModel = it.obj as RegisterModel
                    result.setBusiModel(registerParams.busiModel)
                    result.setSmsCode(registerParams.authCode)
                    // phone is the raw field text without the country prefix. The prefix is passed
                    // separately through setLocalMoblieAreaCode.
                    result.setMobile(phone)

                    // 用户手机号，可能不是国内的
                    result.setLocalMoblieAreaCode(mCountry.code.toString())
                    // Released before posting and finishing, so the verification manager does not
                    // outlive the screen.
                    AliyunVerityCodeManager.getInstance().release()
                    // postValue reaches the observers attached in toThereWithAppSn. onDestroy then
                    // resets the shared value.
                    liveData.postValue(result)
                    finish()
                } else {
                    val result = it.obj as RegisterModel
                    // An email registration returns a result only when both loginCode and bizId
                    // came back. Otherwise a dialog tells the user to get login credentials by
                    // email, and finish runs when it is confirmed.
                    if (!TextUtils.isEmpty(result.getLoginCode()) && !TextUtils.isEmpty(result.getBizId())) {
                        AppInfoUtils.toastWithIcon(it.msg, true)
                        result.setBusiModel(registerParams.busiModel)
                        result.setSmsCode(registerParams.authCode)
                        result.setEmail(registerParams.email)
                        AliyunVerityCodeManager.getInstance().release()
                        liveData.postValue(result)
                        finish()
                    } else {
                        DialogUtil.showHintDialog(
                            this,
                            I18nUtils.getString(R.string.wen_xin_ti_shi),
                            I18nUtils.getString(R.string.zhu_ce_cheng_gong_dqing_tong_guo_you_xiang_huo_qu_deng_lu_yong_hu_ming_yu_mi_ma),
                            I18nUtils.getString(R.string.zhi_dao_le),
                            ""
                        ) { _, _ ->
                            finish()
                        }
                    }
                }
            } else {
                AppInfoUtils.toastWithIcon(it.msg, false)
            }
            ActivityManager.getInstance().dismissDialog()
        }

    }

    override fun onBackAction(): Boolean {
        // Back also releases the verification manager, matching the release done on successful
        // registration.
        AliyunVerityCodeManager.getInstance().release()
        return super.onBackAction()
    }

    private fun getNameByInviteCode(code: String) {
        // A success stores the model and forwards its fcInsCd, or "", to the send-code button. A
        // failure clears both, so the button never keeps a provider id from an earlier code.
        DataManager.getInstance().getNameByInviteCode(code) { response ->
            if (code != binding.recommendationCodeEt.text.toString()) {
                // A reply for a code that is no longer in the field is ignored.
            } else if (response.success === true) {
                inviteCodeModel = response.obj as InviteCodeModel
                if (!TextUtils.isEmpty(inviteCodeModel!!.getFcInsCd())) {
                    binding.smsCodeBtn.setFcInsCd(inviteCodeModel!!.getFcInsCd())
                } else {
                    binding.smsCodeBtn.setFcInsCd("")
                }
                // Shows the referrer name, enables the create button and reveals the verification
                // row.
                showRecommemdationCodeHint(true, true)
            } else {
                showRecommemdationCodeHint(false, true)
                inviteCodeModel = null
                binding.smsCodeBtn.setFcInsCd("")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the keyboard every time the screen resumes, e.g. on return from the country
        // picker.
        KeyboardUtils.hideInput(binding.nmEt)

    }

    private fun showRecommemdationCodeHint(success: Boolean, isShow: Boolean) {
        // isShow false hides the hint and verification row and drops inviteCodeModel. isShow true
        // shows a success or failure icon and text, and toggles the create button and verification
        // row to match.
        var resId: Int
        if (isShow) {
            if (success) {
                binding.immediateCreateShopBtn.isEnabled = true;
                resId = R.mipmap.recommendation_code_success
                binding.recommendationHintTv.text = I18nUtils.getString(R.string.ye_wu_yuan_b) +
                        inviteCodeModel?.getUserName()
                binding.smsCodeRl.visibility = View.VISIBLE
            } else {
                binding.immediateCreateShopBtn.isEnabled = false
                resId = R.mipmap.recommendation_code_fail
                binding.recommendationHintTv.text =
                    I18nUtils.getString(R.string.tui_jian_ma_cuo_wu)
                binding.smsCodeRl.visibility = View.GONE
            }
            binding.recommendationHintTv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
            binding.recommendationHintTv.visibility = View.VISIBLE
        } else {
            binding.smsCodeRl.visibility = View.GONE
            inviteCodeModel = null
            binding.recommendationHintTv.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared value, so an observer attached by a later launch is not handed this
        // screen's result at once. Observers still active receive the null.
        liveData.value = null
        // Releases the send-code button and dismisses any open recommendation-code dialog, so
        // neither outlives the activity.
        binding.smsCodeBtn.release()
        fragment?.dismiss()
        fragment = null;
    }
}
