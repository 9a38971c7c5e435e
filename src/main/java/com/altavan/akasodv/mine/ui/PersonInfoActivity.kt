/*
 * Lets the user view and edit profile fields (head image, nickname, sex, birthday, region, hobbies
 * and introduction) through dialogs, pickers and other screens. Each edit builds a small string
 * map and hands it to the presenter's setUserInfo. On success the presenter is asked for the user
 * again, and getUserInfo redraws the rows, caches the model and stores it as JSON. The head image
 * runs camera or gallery, then crop, then upload, then save, with each step chained through
 * activity result launchers. Hobbies leave through a route and return as an add_tag event, the
 * introduction returns through a result launcher, and finishing the screen posts a refresh event.
 */
package com.altavan.akasodv.mine.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.soldaro.alert.AlertItem
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide
import com.quararex.datastore.DataStoreUtil
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.AddressBean
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.FileModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.utils.CenterInputDialog
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.ImagePickerUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.PermissionUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UploadDialog
import com.altavan.akasodv.common.utils.UploadUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.common.utils.getAddressBean
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.ActivityPersonInfoBinding
import com.altavan.akasodv.mine.present.PersonInfoPresent
import com.altavan.akasodv.mine.view.PersonInfoView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

class PersonInfoActivity :
    BaseMvpActivity<PersonInfoView, PersonInfoPresent, ActivityPersonInfoBinding>(ActivityPersonInfoBinding::inflate),
    PersonInfoView, View.OnClickListener {
    /**
     * Formats and parses birthdays in the yyyy-MM-dd pattern, with year, month and day zero-padded
     * to four, two and two digits; the English locale keeps the digits Western whatever the device
     * language.
     */
    private val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Last known hobbies string with items joined by "、". onClick splits it to pass the current
     * tags, and onEvent compares against it to skip unchanged saves.
     */
    private var hobbys: String = ""
    /**
     * Time of the last accepted click, used with TIME_INTERVAL to debounce onClick.
     */
    private var mLastClickTime: Long = 0
    private val TIME_INTERVAL: Long = 1000L
    /**
     * Latest user model, used to prefill the name dialog, the birthday picker and the introduction
     * screen. It is null until the first getUserInfo arrives, so those fall back to empty text or
     * the current time.
     */
    private var mUserModel: UserModel? = null

    /**
     * Receives the camera result and on success starts cropping into requestDataLauncher2.
     * Launchers are registered as properties so they exist before the activity starts, as the
     * result API requires; lambdas may refer to launchers declared later because they run only
     * after construction.
     */
    internal val requestDataLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            ImagePickerUtils.cropImage(this, requestDataLauncher2)
        }
    }

    /**
     * Receives the crop result and uploads it as the new head image.
     */
    private val requestDataLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            val model = FileModel()
            if (result.data != null) {
                // With no data Uri, the crop result carries its path in the intent action.
                // Everything after the first colon is kept, so "scheme:/a/b.jpg" gives "/a/b.jpg";
                // with no colon, indexOf is -1 and the whole action is kept.
                if (result.data!!.data == null) {
                    val path: String = result.data!!.action!!
                    val filePath = path.substring(path.indexOf(":") + 1)
                    model.filePath = filePath
                } else {
                    model.filePath = ImagePickerUtils.getFileFromUri(this, result.data!!.data)
                        .absolutePath
                }
            }
            model.fileType = 0
            // One dialog instance is shared by all the listener callbacks: it is shown in start,
            // fed in update, and dismissed in complete or error.
            val dialog = UploadDialog(this)
            presenter!!.upload(
                model,
                object : UploadUtils.UploadProsessListener {
                    override fun complete(uploadPath: String) {
                        dialog.dismiss()
                        GlideUtils.loadCircleImage(
                            this@PersonInfoActivity,
                            binding.ivMinePersonInfoHead,
                            uploadPath,
                        )
                        // The source is passed to deleteFileI, together with intentSenderLauncher,
                        // only when the crop result carried a content Uri.
                        if (result.data != null) {
                            if (result.data!!.data != null) {
                                val uri = result.data!!.data
                                uri?.let {
                                    UtilsKt.deleteFileI(uri, intentSenderLauncher, this@PersonInfoActivity)
                                }
                            }
                        }
                        // The uploaded path is saved as headImg, and setUserInfoSuccess then
                        // refetches the user so the cached model matches.
                        val stringMap = HashMap<String, String>()
                        stringMap["headImg"] = uploadPath
                        presenter!!.setUserInfo(stringMap, this@PersonInfoActivity)
                    }

                    override fun start() = dialog.show(supportFragmentManager, "Upload")

                    override fun error(errMsg: String) {
                        dialog.dismiss()
                        ToastUtils.show(this@PersonInfoActivity, errMsg)
                    }

                    override fun update(progress: Float) {
                        // Progress is rounded to a whole number before display, so 42.5 becomes 43
                        // and 42.4 becomes 42.
                        val pro = progress.roundToInt()
                        dialog.update(pro)
                    }
                },
            )
        }
    }

    /**
     * Handed to deleteFileI. Its outcome is only logged, as whether resultCode was RESULT_OK.
     */
    internal val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
        ) { result: ActivityResult ->
            LogUtils.log("删除========" + (result.resultCode == Activity.RESULT_OK))
        }

    /**
     * Receives the gallery pick and sends it on to the same crop step as the camera path, so both
     * sources end in requestDataLauncher2.
     */
    private val requestDataLauncher3: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            ImagePickerUtils.resolveImagePath(result.data, this)
            ImagePickerUtils.cropImage(this, requestDataLauncher2)
        }
    }

    private val requestDataLauncher4: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Introduction text returned by IntroductionActivity. A null or empty value leaves the
            // profile unchanged rather than saving a blank synopsis.
            val introduction: String? = result.data?.getStringExtra("introduction")
            if (introduction.isNullOrEmpty()) return@registerForActivityResult
            val map: HashMap<String, String> = HashMap()
            map["userSynopsis"] = introduction
            presenter!!.setUserInfo(map, this@PersonInfoActivity)
        }
    }

    /**
     * 地区选择
     */
    private fun setArea() {
        // One map collects the result across all levels of the picker, so the final click sends
        // country, locationCode and location together.
        val map = HashMap<String, String>()

        val countryList: ArrayList<AlertItem> = arrayListOf()
        val countryMap = HashMap<String, AddressBean>()
        // Address data must be present: a null result from getAddressBean throws here, and so does
        // any entry with a null name.
        val addressBean = getAddressBean()!!
        addressBean.list?.forEach {
            countryList.add(AlertItem(it.name!!, ContextCompat.getColor(this, R.color.black)))
            countryMap[it.name!!] = it
        }
        Alert(this)
            .builder(Alert.Type.BOTTOM)
            .addItem(countryList)
            .setOnItemClickListener { _, position ->
                val bean: AddressBean? = countryMap[countryList[position].text]
                val cityList: ArrayList<AlertItem> = arrayListOf()
                val cityMap = HashMap<String, AddressBean>()
                bean?.list?.forEach {
                    cityList.add(AlertItem(it.name!!, ContextCompat.getColor(this, R.color.black)))
                    cityMap[it.name!!] = it
                }
                // A top-level entry with no children uses its own code as both country and
                // locationCode, and location is just its name.
                if (cityList.isEmpty()) {
                    map["country"] = bean!!.code
                    map["locationCode"] = bean.code
                    map["location"] = bean.name!!
                    presenter!!.setUserInfo(map, this)
                } else {
                    Alert(this)
                        .builder(Alert.Type.BOTTOM)
                        .addItem(cityList)
                        .setOnItemClickListener { _, index ->
                            val cityName: String = cityList[index].text
                            val cityBean: AddressBean? = cityMap[cityName]

                            val areaList: ArrayList<AlertItem> = arrayListOf()
                            val areaMap = HashMap<String, AddressBean>()
                            cityBean?.list?.forEach {
                                areaList.add(
                                    AlertItem(
                                        it.name!!,
                                        ContextCompat.getColor(this, R.color.black),
                                    ),
                                )
                                areaMap[it.name!!] = it
                            }
                            // When the second level is the last one, country stays the top-level
                            // code, locationCode becomes the city's code, and location joins the
                            // names with a comma, for example "A,B".
                            if (areaList.isEmpty()) {
                                map["country"] = bean!!.code
                                map["locationCode"] = cityBean!!.code
                                map["location"] = bean.name!! + "," + cityName
                                presenter!!.setUserInfo(map, this)
                            } else {
                                Alert(this)
                                    .builder(Alert.Type.BOTTOM)
                                    .addItem(areaList)
                                    .setOnItemClickListener { _, position1 ->
                                        map["country"] = bean!!.code
                                        val codeBean: AddressBean? =
                                            areaMap[areaList[position1].text]
                                        map["locationCode"] = codeBean!!.code
                                        map["location"] =
                                            bean.name!! + "," + cityName + "," + areaList[position1].text
                                        presenter!!.setUserInfo(map, this)
                                    }
                                    .show()
                            }
                        }.show()
                }
            }
            .show()
    }

    /**
     * 设置头像
     */
    private fun setHead() {
        // Position 0 is the camera item and any other position is the gallery, following the order
        // in which the items are added.
        Alert(this)
            .builder(Alert.Type.BOTTOM)
            .addItem(this@PersonInfoActivity.getString(R.string.carema))
            .addItem(this@PersonInfoActivity.getString(R.string.photo))
            .setOnItemClickListener { _, position ->
                if (position == 0) {
                    // The camera needs a runtime permission. PermissionUtils reaches this callback
                    // through onRequestPermissionsResult, which this activity forwards.
                    PermissionUtils.getInstance().request(
                        this@PersonInfoActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        object : PermissionUtils.PermissionCallback {
                            override fun passPermissons() {
                                ImagePickerUtils.takePhoto(
                                    this@PersonInfoActivity,
                                    requestDataLauncher,
                                )
                            }

                            // A refusal only shows a toast, and no photo flow starts.
                            override fun forbitPermissons() {
                                ToastUtils.show(
                                    this@PersonInfoActivity,
                                    this@PersonInfoActivity.getString(R.string.string_10),
                                )
                            }
                        },
                    )
                } else {
                    ImagePickerUtils.pickImage(this, requestDataLauncher3)
                }
            }
            .show()
    }

    /**
     * 性别
     */
    private fun setSex() {
        val map = HashMap<String, String>()
        Alert(this)
            .builder(Alert.Type.BOTTOM)
            .setTitle(this@PersonInfoActivity.getString(R.string.sex))
            .addItem(this@PersonInfoActivity.getString(R.string.man))
            .addItem(this@PersonInfoActivity.getString(R.string.woman))
            .addItem(this@PersonInfoActivity.getString(R.string.string_11))
            .setOnItemClickListener { _, position ->
                when (position) {
                    // Positions map to stored codes as 0 to "1", 1 to "2" and any other to "0";
                    // setUserInfo reads the codes back the same way to choose the label.
                    0 -> {
                        map["sex"] = "1"
                        presenter!!.setUserInfo(map, this)
                    }
                    1 -> {
                        map["sex"] = "2"
                        presenter!!.setUserInfo(map, this)
                    }
                    else -> {
                        map["sex"] = "0"
                        presenter!!.setUserInfo(map, this)
                    }
                }
            }
            .show()
    }

    /**
     * Applies a fetched user to the screen: it caches the user, writes its JSON under USER_INFO,
     * passes its uid to the presenter and fills each row. putData runs before the null check, so
     * it is called even for a null user, while the rows keep their old text.
     */
    private fun setUserInfo(userModel: UserModel?) {
        mUserModel = userModel
        DataStoreUtil.putData(USER_INFO, GsonUtil.toJson(userModel))
        userModel?.let {
            presenter!!.setUserId(it.uid)
            // An empty or null headImg falls back to the bundled default drawable, cropped to a
            // circle like loaded images are.
            if (!it.headImg.isNullOrEmpty()) {
                GlideUtils.loadCircleImage(this, binding.ivMinePersonInfoHead, it.headImg)
            } else {
                Glide.with(this).load(R.drawable.icon_head_defaut)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(binding.ivMinePersonInfoHead)
            }
            // Kept separately so the hobby click and the add_tag handler work from the last
            // fetched value.
            hobbys = it.hobbys
            binding.nameItem.setItemRightText(it.name)
            binding.birthdayItem.setItemRightText(it.birthday)
            binding.areaItem.setItemRightText(it.location)
            binding.hobbyItem.setItemRightText(it.hobbys)
            binding.introductionItem.setItemRightText(it.userSynopsis)
            when (it.sex) {
                "1" -> {
                    binding.sexItem.setItemRightText(this.getString(R.string.man))
                }
                "2" -> {
                    binding.sexItem.setItemRightText(this.getString(R.string.woman))
                }
                else -> {
                    binding.sexItem.setItemRightText(this.getString(R.string.string_11))
                }
            }
        }
    }

    /**
     * The refresh event is posted after super.finish, so listeners hear of it whenever this screen
     * closes through finish.
     */
    override fun finish() {
        super.finish()
        EventModel<Any>("refresh_user_info").post()
    }

    override fun getUserInfo(userModel: UserModel) {
        setUserInfo(userModel)
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    /**
     * Asks for the user first; until the answer arrives, the head shows the default image.
     */
    override fun initViews() {
        presenter!!.getUserInfo(this)
        Glide.with(this).load(R.drawable.icon_head_defaut)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.ivMinePersonInfoHead)
        binding.headLayout.setOnClickListener(this)
        binding.nameItem.setOnClickListener(this)
        binding.sexItem.setOnClickListener(this)
        binding.birthdayItem.setOnClickListener(this)
        binding.areaItem.setOnClickListener(this)
        binding.hobbyItem.setOnClickListener(this)
        binding.introductionItem.setOnClickListener(this)
        binding.titleBar.setTitle(getString(R.string.person_info))
        binding.headTitleText.text = getString(R.string.head_img)
        binding.nameItem.setItemTitle(getString(R.string.nick_name))
        binding.sexItem.setItemTitle(getString(R.string.sex))
        binding.birthdayItem.setItemTitle(getString(R.string.birthday))
        binding.areaItem.setItemTitle(getString(R.string.area))
        binding.hobbyItem.setItemTitle(getString(R.string.hobby))
        binding.introductionItem.setItemTitle(getString(R.string.introducion))
        // The introduction row is held to one line ending in an ellipsis, so a long synopsis
        // doesn't stretch the row.
        binding.introductionItem.rightText.apply {
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
        }
        // When nothing is stored under "wms_key", it posts get_aws_config so that configuration
        // can be fetched; nothing here waits for it.
        if (DataStoreUtil.getData("wms_key", "").isEmpty()) {
            EventModel<Any>("get_aws_config").post()
        }
    }

    /**
     * Registration is needed for onEvent to receive add_tag.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun onClick(v: View?) {
        // Clicks within TIME_INTERVAL of the last accepted click are dropped. With clicks at 0,
        // 600 and 1200 ms, only those at 0 and 1200 act, because a rejected click doesn't reset
        // the timer.
        if (System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL) {
            return
        }
        mLastClickTime = System.currentTimeMillis()
        when (v!!.id) {
            R.id.rl_mine_person_info_head -> {
                setHead()
            }
            R.id.cshiv_mine_person_info_name -> {
                // The name dialog is prefilled with the current name and limited to 20 characters
                // on one line.
                CenterInputDialog.newBuilder()
                    .setTips(getString(R.string.nick_name))
                    .setHint(getString(R.string.string_08))
                    .setContent(mUserModel?.name)
                    .setMaxLength(20)
                    .setMaxLines(1)
                    .setListener(object : CenterInputDialog.InputListener {
                        override fun cancel(view: CenterInputDialog?) {
                            view!!.dismiss()
                        }

                        override fun ok(view: CenterInputDialog?, content: String?) {
                            // Empty input shows a toast and returns before dismiss, so the dialog
                            // stays open for another try.
                            if (content.isNullOrEmpty()) {
                                this@PersonInfoActivity.run {
                                    ToastUtils.show(
                                        this@PersonInfoActivity,
                                        getString(R.string.string_08),
                                    )
                                }
                                return
                            }
                            val map = HashMap<String, String>()
                            map["name"] = content
                            presenter!!.setUserInfo(map, this@PersonInfoActivity)
                            view!!.dismiss()
                        }
                    }).build(this)
                    .show(supportFragmentManager, "SHOW_NAME")
            }
            R.id.cshiv_mine_person_info_area -> {
                setArea()
            }
            R.id.cshiv_mine_person_info_hobby -> {
                val data = arrayListOf<String>()
                // Current hobbies are split on the same separator that onEvent joins with and
                // passed as select_data. An empty string gives an empty list rather than one blank
                // item.
                if (hobbys.isNotEmpty()) data.addAll(hobbys.split("、"))
                ARouter.getInstance().build("/photo/addTag").withStringArrayList("select_data", data).navigation()
            }
            R.id.cshiv_mine_person_info_sex -> {
                setSex()
            }
            R.id.cshiv_mine_person_info_birthday -> {
                // The picker starts at the saved birthday when one parses, and otherwise at the
                // current time.
                var currentTime = System.currentTimeMillis()
                mUserModel?.let {
                    currentTime = if (!it.birthday.isNullOrEmpty()) {
                        val parsedDate = sdf.parse(it.birthday)
                        parsedDate?.time ?: System.currentTimeMillis()
                    } else {
                        System.currentTimeMillis()
                    }
                }
                CardDatePickerDialog
                    .builder(this)
                    .setTitle(this@PersonInfoActivity.getString(R.string.string_09))
                    .showBackNow(false)
                    .setDefaultTime(currentTime)
                    .setBackGroundModel(2)
                    .showFocusDateInfo(false)
                    .showDateLabel(false).setDisplayType(arrayListOf(0, 1, 2))
                    .setOnCancel(getString(R.string.cancel), null)
                    .setOnChoose(
                        getString(R.string.sure),
                        { l ->
                            if (l > System.currentTimeMillis()) {
                                // A chosen time later than now is refused with a toast and nothing
                                // is saved.
                                this@PersonInfoActivity.run {
                                    ToastUtils.show(
                                        this@PersonInfoActivity,
                                        getString(R.string.string_35),
                                    )
                                }
                                return@setOnChoose
                            } else {
                                // Only the date part is kept, formatted in the yyyy-MM-dd pattern.
                                val dateString = sdf.format(l)
                                val map = HashMap<String, String>()
                                map["birthday"] = dateString
                                presenter!!.setUserInfo(map, this@PersonInfoActivity)
                            }
                        },
                    ).build().show()
            }
            R.id.cshiv_mine_person_info_introduction -> {
                // The current synopsis is sent so the editor can start from it; the edited text
                // returns through requestDataLauncher4.
                val intent = Intent(this, IntroductionActivity::class.java).apply {
                    putExtra("introduction", mUserModel?.userSynopsis)
                }
                requestDataLauncher4.launch(intent)
            }
        }
    }

    override fun onError(result: String) {
        ToastUtils.show(this, result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        when (event.eventKey) {
            "add_tag" -> {
                // Tags are joined with "、" and no trailing separator, so ["a","b","c"] becomes
                // "a、b、c". The cast expects the event to carry a list of strings.
                val data: List<String> = event.data as List<String>
                val str = StringBuilder()
                for (i in data.indices) {
                    if (i != (data.size - 1)) {
                        str.append(data[i])
                        str.append("、")
                    } else {
                        str.append(data[i])
                    }
                }
                // An unchanged selection skips the save; this includes an empty list when hobbys
                // is already empty.
                if (str.toString() == hobbys) return
                val map = HashMap<String, String>()
                map["hobbys"] = str.toString()
                presenter!!.setUserInfo(map, this)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets PermissionUtils run the callback passed in setHead.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun setUserInfoSuccess(integralTipsModel: IntegralTipsModel) {
        // Every successful save refetches the user, so the screen and the stored JSON are
        // refreshed through getUserInfo instead of being patched locally.
        presenter!!.getUserInfo(this)
        // An isRecordIntegral of 1 shows the integral earned, so a quantity of 5 gives the
        // integral label followed by "+5"; any other value shows the plain success message.
        if (integralTipsModel.isRecordIntegral == 1) {
            ToastUtils.show(
                this,
                this@PersonInfoActivity.getString(R.string.integral) + "+" + integralTipsModel.integralQuantity,
            )
        } else {
            ToastUtils.show(this, this@PersonInfoActivity.getString(R.string.update_success))
        }
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun createPresenter(): PersonInfoPresent = PersonInfoPresent()

    companion object {
        // DataStore key under which setUserInfo stores the user as JSON.
        const val USER_INFO = "user_info"
        // Starts this screen from any context without adding intent flags.
        fun toPersonInfoActivity(ctx: Context) {
            val intent = Intent(ctx, PersonInfoActivity::class.java)
            ctx.startActivity(intent)
        }
    }
}
