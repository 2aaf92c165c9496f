/*
 * Lets the user pick a 3D model for one entry in a list of route annotations and hands the choice
 * back to the screen that launched it. onCreate reads the annotation list and index from the
 * launching intent, previews the current model, seeds marker, image, note, dash flag and size from
 * that entry, and wires the notes bottom sheet. onResume rebuilds the sectioned model grid each
 * time the screen comes to the front, and onActivityResult drives the image pick, the square crop
 * and Google sign-in. A back press runs returnSelection, which packs the collected state into a
 * SelectedModelAnnotation and finishes with result code 100, unless the premium check closes the
 * screen without setting a result.
 */
package com.obtarix.routemap.ui.threeD

import analytics.AnalyticsManager
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import base.ModelBaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtarix.routemap.R
import com.obtarix.routemap.model.ColorItem
import com.obtarix.routemap.model.ColorResponse
import com.obtarix.routemap.model.ModelItem
import com.obtarix.routemap.model.SectionHeader
import com.obtarix.routemap.model.SelectedModelAnnotation
import com.obtarix.routemap.model.SelectedPointAnnotation
import com.yalantis.ucrop.UCrop
import crash.CrashLog
import databinding.BottomBinding
import databinding.ClaimBottomBinding
import databinding.InviteBottomBinding
import databinding.ListBinding
import databinding.ModelActivityBinding
import databinding.NotesBottomBinding
import datasource.ModelDataSource
import java.io.File
import java.util.concurrent.CompletableFuture
import logging.AppLog
import modeladapter.ModelAdapter
import modelpicker.ModelSelectionListener
import modelpicker.PremiumStore
import preferences.AppPreferences
import scene.SceneTransform
import sceneutils.SceneHelper
import storage.SavedLocations
import utils.AppUtils

class ModelActivity1 : ModelBaseActivity(), ModelSelectionListener {

    /**
     * Request code for the sign-in flow, matched in onActivityResult; the image picker uses 123
     * and cropping uses UCrop's own request code.
     */
    private val REQUEST_SIGN_IN = 111
    lateinit var bindingNotesBottom: NotesBottomBinding
    lateinit var bindingBottom: BottomBinding
    private lateinit var bindingClaimBottom: ClaimBottomBinding
    lateinit var binding: ModelActivityBinding
    private lateinit var signInClient: GoogleSignInClient
    private val viewModel: ModelViewModel by viewModels()
    lateinit var list: ListBinding
    lateinit var adapter: ModelAdapter
    lateinit var data: ModelDataSource
    lateinit var analyticsManager: AnalyticsManager
    private var inviteCount = 0
    lateinit var model: ArrayList<SelectedPointAnnotation>
    private var item: ModelItem? = null
    /**
     * Shared by the sign-in, claim and invite sheets; each show method replaces the dialog's
     * content view, so whichever was shown last is what it holds.
     */
    private val choose = lazy { BottomSheetDialog(this) }
    /**
     * Holds the notes layout, whose content is set once in onCreate and reused on every show.
     */
    private val notes = lazy { BottomSheetDialog(this) }
    /**
     * Index into model of the entry being edited; it is sent back unchanged in the result so the
     * caller knows which entry to replace.
     */
    private var position = 0
    /**
     * Filled in onCreate with a model name from the annotation list, and blanked by
     * returnSelection for a note-less stop marker.
     */
    private var cubeColor: String? = null
    private var marker: String? = null
    /**
     * URI string of the note image, or null when there is none; set by the crop result and cleared
     * by the remove button.
     */
    private var bitmap: String? = null
    private var isPremiumModel = false
    private var signInFlag = true
    private var texture: String = "3d/texture/FAMILY_CAR_D_01.jpg"
    private var size: Double = 1.0
    /**
     * Dash flag copied from the edited entry and passed through to the result unchanged.
     */
    private var boolean = false
    private var lineColor: String = "#FF1F00"
    private var string2 = "free"
    private var modelType = "land"
    private var touchX = 0f
    private lateinit var transforms: SceneTransform
    private val sceneHelper = SceneHelper()

    companion object {
        const val default = 0
    }

    fun getBottomSheet() = choose.value

    /**
     * Builds the result from the fields gathered in onCreate and the notes sheet, so it must run
     * after onCreate has filled marker.
     */
    fun returnSelection() {
        // A stop marker with neither an image nor note text drops the inherited model name and
        // texture, so the result carries empty strings instead.
        if (marker == "3d/marker/Stop.png") {

            if (bitmap == null && bindingNotesBottom.noteText.text.toString() == "") {
                cubeColor = ""
                texture = ""
            }

        }

        // marker must be non-null at this point; it comes from the edited entry in onCreate.
        val model = SelectedModelAnnotation(
            cubeColor,
            marker!!,
            lineColor,
            bindingNotesBottom.noteText.text.toString(),
            bitmap,
            texture,
            boolean,
            size
        )

        // p is true when the user lacks premium; a premium model that is not in PremiumStore.ids
        // then closes the screen with no result, so the caller keeps its old annotation.
        val p = !AppPreferences.sharedPref.getBoolean("Premium", false)
        if (p && isPremiumModel) {
            if (!PremiumStore.ids.contains(item!!.id)) {
                finish()
                return
            }
        }
        val params = mapOf("model_category" to string2, "model_type" to modelType)
        analyticsManager.logEvent("model_chosen", params)
        val intent = Intent()
        intent.putExtra("position", position)
        intent.putExtra("model", model)
        // The caller has to check for code 100, not RESULT_OK, to pick up the model.
        setResult(100, intent)
        finish()

    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main1)
        binding.viewModel = viewModel

        binding.lifecycleOwner = this
        // Inflated without a parent because the bottom sheet, not the activity layout, hosts it.
        bindingNotesBottom = DataBindingUtil.inflate(layoutInflater, R.layout.layout_row_drawer, null, false)
        val notesSheet = notes.value
        notesSheet.setContentView(bindingNotesBottom.root)

        binding.modelList.setHasFixedSize(true)

        // Keeps the clear button in step with the note text: hidden when empty, shown otherwise.
        bindingNotesBottom.noteText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                bindingNotesBottom.clearTextButton.visibility =
                    if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        bindingNotesBottom.clearTextButton.setOnClickListener {
            bindingNotesBottom.noteText.setText("")
        }
        // Clearing bitmap here means returnSelection sends a null image.
        bindingNotesBottom.removeImageButton.setOnClickListener {
            bitmap = null
            bindingNotesBottom.noteImage.setImageURI(null)
            bindingNotesBottom.noteImage.visibility = View.GONE
            bindingNotesBottom.removeImageButton.visibility = View.GONE
        }
        // The pick result arrives in onActivityResult under 123 and is then sent on to cropping.
        bindingNotesBottom.noteImage.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 123)
        }
        bindingNotesBottom.doneButton.setOnClickListener {
            notes.value.dismiss()
        }


        // Returning false leaves the touch unconsumed, so the scene view still gets its own
        // handling.
        binding.sceneView.setOnTouchListener { _, event ->
            touchX = event.x
            false
        }

            // Asks for both a server auth code and an ID token, since onActivityResult passes both
            // to viewModel.signIn.
            val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()

            signInClient = GoogleSignIn.getClient(this, gso)

        analyticsManager = AnalyticsManager(this, 8)
        analyticsManager.trackScreen("model_page")

        // Hides the loading view that onActivityResult shows when sign-in starts, whatever the
        // result holds.
        viewModel.signInResult.observe(this) {
            binding.loadingView.visibility = View.GONE
        }

        // Fixed palette of eight colours; the colors observer below redraws the list when the view
        // model publishes colours.
        viewModel.colorResponse.value = ColorResponse(arrayListOf(
            ColorItem("#FF1F00"),
                    ColorItem("#FF710A"),
                    ColorItem("#FFE70A"),
                    ColorItem("#00D631"),
                    ColorItem("#670AFF"),
                    ColorItem("#0066FF"),
                    ColorItem("#ffffff"),
                    ColorItem("#080808")
        ))
        viewModel.colors.observe(this) {
            binding.modelList.adapter?.notifyDataSetChanged()
        }

        // position defaults to 0, while the model list is required: the !! casts throw if the
        // extra is missing; API 33 and up use the typed overload.
        position = intent.getIntExtra("position", 0)
        model = if (Build.VERSION_CODES.TIRAMISU<= Build.VERSION.SDK_INT) {
            intent.getSerializableExtra("model", ArrayList::class.java)!! as ArrayList<SelectedPointAnnotation>
    } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("model")!! as ArrayList<SelectedPointAnnotation>
        }

        // Fallback model and texture for an entry that has none, so a preview always loads.
        val modelName = model[position].modelName ?: "new/FAMILY_CAR_Go"
        val modelTexture = model[position].texture ?: "3d/texture/FAMILY_CAR_D_01.jpg"
        loadModel(modelName, modelTexture)

        val userPrefs = AppPreferences.sharedPref
        userPrefs.edit().putBoolean("PageModel", true).apply()



        marker = model[position].marker
        bitmap = model[position].bitmap

        // the last annotation before the final one that has a model decides the defaults
        var  lastModelName = ""
        var  lastTexture  = ""
        // Scans every entry except the last; with four entries where 0 and 2 have models, entry
        // 2's name and texture win. A one-entry list skips the loop and leaves both empty.
        for (i in 0 until model.size - 1) {
            if (model[i].modelName != null) {
                lastModelName = model[i].modelName ?: ""
                lastTexture = model[i].texture ?: ""
            }
        }


        // cubeColor takes the model name found above, not a colour value.
        cubeColor = lastModelName
        boolean = model[position].dash
        this.texture = lastTexture

        this.size = model[position].size

            // setText fires the TextWatcher, which sets the clear button; the check below then
            // overrides it.
            bindingNotesBottom.noteText.setText(model[position].text)
            val currentBitmap = bitmap
            if (currentBitmap != null) {
               bindingNotesBottom.noteImage.setImageURI(Uri.parse(currentBitmap))
                bindingNotesBottom.noteImage.visibility = View.VISIBLE
                bindingNotesBottom.removeImageButton.visibility = View.VISIBLE
            } else {
                bitmap = null
                bindingNotesBottom.noteImage.setImageURI(null)
                bindingNotesBottom.removeImageButton.visibility = View.GONE
            }

            // A non-null but empty note still shows the clear button here, until the next edit
            // runs the watcher.
            if (model[position].text != null) {
                bindingNotesBottom.clearTextButton.visibility = View.VISIBLE

            } else {
                bindingNotesBottom.clearTextButton.visibility = View.GONE

            }




        // Line colour comes from the current saved location when there is one, else it keeps its
        // default.
        val s = SavedLocations.current()
        if (s != null) {
            lineColor = s.lineColor
        }


        // The banner is hidden in every branch; only the country "in" branch fetches the invite
        // count that showInviteSheet displays.
        if (SavedLocations.isSignedOut()) {
            binding.referralBanner.visibility = View.GONE

        } else if (AppUtils.country(applicationContext) == "in") {
            binding.referralBanner.visibility = View.GONE

            val userId = SavedLocations.userPreferences().getString("USER_ID", "") ?: ""
            viewModel.fetchUserData(userId)

            viewModel.userData.observe(this) { count ->
                inviteCount = count
            }
        }else{
            binding.referralBanner.visibility = View.GONE

        }
        // parseColor throws on a malformed colour string from the saved location.
        binding.lineColorIcon.setColorFilter(Color.parseColor((lineColor)))

        // A finished unlock closes whichever sheet is in the shared dialog.
        viewModel.unlockResult.observe(this) {
            getBottomSheet().dismiss()
        }



        // Routes back presses through returnSelection, so the result is set before finishing.
        onBackPressedDispatcher.addCallback(this) {
            returnSelection()
        }

    }

    /**
     * Replaces the shared sheet's content with the claim layout each call; the button only closes
     * the sheet.
     */
    fun showClaimSheet() {
        bindingClaimBottom = DataBindingUtil.inflate(layoutInflater, R.layout.claim_bottom_sheet, null, false)
        getBottomSheet().setContentView(bindingClaimBottom.root)
        getBottomSheet().show()
        val bitmap = AppUtils.assetBitmap(applicationContext, "indian_model.png")
      bindingClaimBottom.claimImage.setImageBitmap(bitmap)
        bindingClaimBottom.claimButton.setOnClickListener {
            getBottomSheet().dismiss()
        }

    }

    /**
     * Shows progress out of three invites; for example, a count of 2 shows "2/3" and a bar at 66,
     * and 3 shows 99 and swaps in the referral text.
     */
    fun showInviteSheet() {
        bindingInviteBottom = DataBindingUtil.inflate(layoutInflater, R.layout.invite_bottom_sheet, null, false)
        getBottomSheet().setContentView(bindingInviteBottom.root)
        getBottomSheet().show()
        val bitmap = AppUtils.assetBitmap(applicationContext, "Invite Friends modal asset.png")
        bindingInviteBottom.inviteImage.setImageBitmap(bitmap)
        bindingInviteBottom.progressText.text = "$inviteCount/3"
        bindingInviteBottom.progressBar.progress = inviteCount * 33
        if (inviteCount == 3) {
            bindingInviteBottom.referralText.text = this.resources.getString(R.string.ask_referral)

        }
        bindingInviteBottom.friendsText.text =  this.resources.getString(R.string.number_of_friends_to_be_invited,inviteCount.toString())
        bindingInviteBottom.inviteButton.setOnClickListener {
            getBottomSheet().dismiss()
        }


    }

    @Suppress("DEPRECATION")
    fun showBottomSheet() {
        // Inflates the sign-in layout by raw resource id; the button starts the sign-in intent
        // handled under REQUEST_SIGN_IN.
        bindingBottom = DataBindingUtil.inflate(layoutInflater, 2131558602, null, false)
        getBottomSheet().setContentView(bindingBottom.root)
        getBottomSheet().show()
        bindingBottom.signInButton.setOnClickListener {
            startActivityForResult(signInClient.signInIntent, REQUEST_SIGN_IN)
        }
        bindingBottom.closeButton.setOnClickListener {
            getBottomSheet().dismiss()
        }
    }


    /**
     * The grid is rebuilt on every resume, so preference changes made elsewhere, such as signing
     * in, change the list when the user returns.
     */
    override fun onResume() {
        super.onResume()
        a_2.b = "model_page"
        binding.sceneView.d()

        val u = resources.getBoolean(R.bool.isTablet)

        // Six columns on tablets, four otherwise; headers span all of them.
        val i = if (u) {
            6
        } else {
            4
        }
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, i)
        // section headers take the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter.getItemViewType(position) == 0) layoutManager.spanCount else 1
        }
        binding.modelList.layoutManager = layoutManager

        val context = applicationContext
        val json = AppUtils.readAsset(context, "3d/data.json")
        val items = Gson().fromJson<List<ModelItem>>(json, object : TypeToken<List<ModelItem>>() {}.type)
            .toMutableList()
        // When not signed in, a copy of the first item is inserted at index 4, which throws if
        // fewer than four items exist; if User is also true and Review false, the last item is
        // repeated at the end, so ten items become twelve.
        if (!AppPreferences.sharedPref.getBoolean("signin", false)) {
            items.add(4, items[0])
            if (AppPreferences.sharedPref.getBoolean("User", false)) {
                if (!AppPreferences.sharedPref.getBoolean("Review", true)) {
                    items.add(items.size, items.last())
                }
            }
        }
        // The indian group is kept only for country "in"; elsewhere those items are filtered out.
        val grouped = if (AppUtils.country(context) == "in") {
            items.groupBy { it.model }
        } else {
            items.filter { it.model != "indian" }.groupBy { it.model }
        }
        val sections = ArrayList<Any>()
        // mapOf keeps insertion order, so sections appear as free, indian, pro; items whose model
        // matches none of these keys are never shown, and empty groups get no header.
        val titles = mapOf(
            "free" to context.resources.getString(2131951799),
            "indian" to context.resources.getString(2131951844),
            "pro" to context.resources.getString(2131952128)
        )
        for ((key, title) in titles) {
            val group = grouped[key]
            if (!group.isNullOrEmpty()) {
                sections.add(SectionHeader(title))
                sections.addAll(group)
            }
        }
        // The adapter receives headers and ModelItems mixed in one list; the span lookup treats
        // view type 0 as a header.
        adapter = ModelAdapter(sections, applicationContext, this)
        binding.modelList.adapter = adapter
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Crop succeeded: its output URI becomes the note image; a null output shows an error
            // and clears the image.
            if (requestCode == UCrop.REQUEST_CROP) {
                val uri = UCrop.getOutput(data!!)
                if (uri != null) {
                    bitmap = uri.toString()
                    bindingNotesBottom.noteImage.visibility = View.VISIBLE
                    bindingNotesBottom.noteImage.setImageURI(uri)
                    bindingNotesBottom.removeImageButton.visibility = View.VISIBLE

                } else {
                    Toast.makeText(applicationContext, "Error", Toast.LENGTH_LONG).show()
                    bitmap = null
                }

            }
            if (requestCode == 123) {

                val uri = data?.data

                if (uri != null) {
                    // Crop output goes to a timestamp-named file in the cache directory, cropped
                    // to a square.
                    val uri1 = Uri.fromFile(File(cacheDir, "${System.currentTimeMillis()}.jpeg"))

                    UCrop.of(uri, uri1)
                        .withAspectRatio(1f, 1f)
                        .start(this)
                } else {
                    Toast.makeText(applicationContext, "Error", Toast.LENGTH_LONG).show()
                }
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            val cropError = UCrop.getError(data!!)
            Toast.makeText(applicationContext, cropError.toString(), Toast.LENGTH_LONG).show()
        }
        // Checked whatever the result code, so a cancelled sign-in also passes through here; only
        // a successful task shows the loading view and calls signIn.
        if (requestCode == REQUEST_SIGN_IN) {
            val user = GoogleSignIn.getSignedInAccountFromIntent(data)


            try {

                if (user.isSuccessful) {

                    binding.loadingView.visibility = View.VISIBLE
                    val account = user.result

                    // toString on a null code or token yields the text "null", which is what
                    // signIn then receives.
                    viewModel.signIn(account?.serverAuthCode.toString(), account?.idToken.toString(), signInFlag)
                }
            } catch (e: ApiException) {
AppLog.instance.tag("GoogleSignIn")
                CrashLog.report()
            }
        }
    }

    private lateinit var bindingInviteBottom: InviteBottomBinding

    /**
     * Builds a Filament glTF renderable from 3d/<modelName>.glb; allOf completes when that future
     * does.
     */
    fun loadModel(modelName: String, texture: String) {
        val future = ModelRenderable.builder()
            .setSource(applicationContext, Uri.parse("3d/$modelName.glb"))
            .setIsFilamentGltf(true)
            .build()
        CompletableFuture.allOf(future)
            .handle { _: Void?, throwable: Throwable? ->
                if (throwable == null) {
                    // handle may run off the main thread, so the visibility change is posted to
                    // the UI thread; a failed load leaves the scene view as it was.
                    runOnUiThread {
                        binding.sceneView.visibility = View.VISIBLE
                    }
                }
                null
            }
    }
}
