/*
 * Lets the user choose a 3D model for the route point passed in the "point" extra, preview it in a
 * Sceneform scene view, and attach a cropped photo and a caption to that point. onCreate reads the
 * extras, wires the notes bottom sheet, the observers and the back callback, and reloads any model
 * the point already carries; onResume rebuilds the model grid from an asset JSON on every resume.
 * selectModel builds a ThreeDModel, starts loadModelNodes and runs the lock check, which may open
 * the shared bottom sheet. saveAndFinish cleans up the annotation, writes it and the model onto
 * the point, and returns the point and line color only when the model is unlocked.
 */
package com.obtarix.routemap.ui.threeD

import app.routemap.adapter.RouteListAdapter
import app.routemap.adapter.ModelSpanSizeLookup
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ModelControlsBindingBase
import app.binding.ModelScreenBindingBase
import app.binding.RouteHeaderBinding
import app.binding.TitleItemBinding
import app.binding.TitleRowBinding
import app.promo.FunctionObserver
import actions.ModelSceneLambda
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Texture
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtarix.routemap.R
import com.obtarix.routemap.model.ModelItem
import com.obtarix.routemap.model.ObjectsItem
import com.obtarix.routemap.model.SectionHeader
import com.obtarix.routemap.model.route.Annotation
import com.obtarix.routemap.model.route.ModelCategory
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.model.route.ThreeDModel
import com.yalantis.ucrop.UCrop
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import androidx.appcompat.app.AlertDialog
import com.google.ar.sceneform.math.Vector3
import app.support.common.AddressFormatter
import app.model.ui.ModelActivityCallback
import app.model.ui.ColorSelectionListener
import app.model.ui.ModelActivityClickListener
import modelscreen.ModelUiCallbacks
import app.model.ui.PreferenceStore
import app.region.ui.RegionAdapter
import app.ar.flag.ArTrail
import app.ui.listeners.InputTextWatcher
import touch.ModelTouchListener
import tracking.AnalyticsTracker
import java.io.File
import java.util.concurrent.CompletableFuture

class ModelActivity : LocaleActivity(),
    ModelUiCallbacks, ColorSelectionListener {

    companion object {
        const val DEFAULT_REQUEST_FLAG = 0
    }

    val viewModel: ModelViewModel by viewModels()

    /**
     * Attached as a child of the scene view's scene in onCreate.
     */
    val sessionHelper = ArTrail()

    lateinit var analyticsManager: AnalyticsManager

    lateinit var binding: ModelScreenBindingBase
    lateinit var contentDialog: AlertDialog

    var scaleFactor: Float = 0f
    /**
     * Drives the invite sheet: it is shown as "photoCount/3" and the progress bar gets 33 per
     * count, so 0, 1, 2, 3 give 0, 33, 66, 99.
     */
    var photoCount: Int = 0
    var routePoint: RoutePoint? = null
    var model: ThreeDModel? = null
    var annotation: Annotation? = null
    /**
     * Overwritten by the "lineColor" extra when one is present, parsed with Color.parseColor to
     * tint imageBottom, and returned unchanged in the result intent.
     */
    var lineColor: String = "#FF0000"
    lateinit var bindingNotesBottom: TitleRowBinding
    lateinit var adapter: RouteListAdapter

    val sceneUpdateListener = Vector3()


    /**
     * Backs the delegated dialog property, so the pro, Indian and invite sheets all share one
     * BottomSheetDialog, and each setContentView replaces whatever the sheet showed before.
     */
    val loadingDialog: Lazy<BottomSheetDialog> = lazy {
        BottomSheetDialog(this@ModelActivity)
    }

    /**
     * Its content is set in onCreate, so the lazy value is created there and not on first display.
     */
    val notesDialog: Lazy<BottomSheetDialog> = lazy {
        BottomSheetDialog(this@ModelActivity)
    }
    /**
     * A blank or whitespace caption becomes null, and an annotation left with neither photo nor
     * caption is dropped. For example, caption "  " with no photo leaves annotation null on the
     * point.
     */
    fun saveAndFinish() {
        val caption = annotation?.caption
        if (caption.isNullOrBlank()) {
            annotation = annotation?.copy(caption = null)
        }

        if (annotation?.photoUri == null && annotation?.caption == null)
            annotation = null
        // The point is changed in place before the lock check, but a locked model finishes without
        // setResult, so the caller gets the default cancelled result and no point.
        routePoint?.annotation = annotation

        routePoint?.model = model

        // isOpen is false, so this check only decides the outcome and never opens a sheet.
        if (isModelUnlocked(model, false)) {
            // Analytics event
            analyticsManager.logEvent(
                "model_chosen",
                mapOf(
                    "model_category" to model?.category,
                    "model_type" to model?.type
                )
            )
            val returnIntent = Intent()
            returnIntent.putExtra("point", routePoint)
            returnIntent.putExtra("lineColor", lineColor)
            setResult(RESULT_OK, returnIntent)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Checks run in order: a null or non-pro model, a premium user, or an INDIAN model for a user
     * flagged Indian each pass at once. Otherwise the model passes only if
     * PreferenceStore.unlockedIds holds its id. When it does not, isOpen decides whether a sheet
     * is shown before returning false.
     */
    fun isModelUnlocked(model: ThreeDModel?, isOpen: Boolean): Boolean {
        if (model == null || !model.isPro())
            return true
        if (AppPrefs.isPremium())
            return true
        if (model.category == ModelCategory.INDIAN && AppPrefs.isIndian())
            return true

        if (!PreferenceStore.unlockedIds.contains(model.id)) {
            // The invite sheet and the pro sheet share the one dialog: an Indian model in India
            // offers the invite (friends unlock it), any other locked model the pro sheet.
            if (model.category == ModelCategory.INDIAN && AddressFormatter.getCountryIso(applicationContext) == "in" && isOpen)
                showInviteDialog()
            else if (isOpen){
                // The pro sheet is built fresh on each call and placed in the shared dialog. The
                // label dismisses it, and the list layout is wired to ModelActivityClickListener
                // with code 6.
                val modalProBinding = DataBindingUtil.inflate<TitleItemBinding>(
                    layoutInflater, // from Activity
                    R.layout.title_item,
                    null, // no parent; BottomSheetDialog.setContentView will attach into its own root
                    false
                )
                dialog.setContentView(modalProBinding.getRoot())
                dialog.show()


                modalProBinding.listLayout.setOnClickListener(ModelActivityClickListener(this, 6))
                modalProBinding.label.setOnClickListener { v -> dialog.dismiss() }
            }
            return false
        }
        return true
    }

    /**
     * Shows the route_header layout with the indian_model.png asset in the shared dialog; tapping
     * the content area dismisses it.
     */
    fun showIndianModelDialog() {
        val modalIndianBinding = DataBindingUtil.inflate<RouteHeaderBinding>(
            layoutInflater, // from Activity
            R.layout.route_header,
            null, // no parent; BottomSheetDialog.setContentView will attach into its own root
            false
        )
        dialog.setContentView(modalIndianBinding.getRoot())
        dialog.show()
        val bitmap = AddressFormatter.loadBitmapAsset(applicationContext, "indian_model.png")
        modalIndianBinding.iconView.setImageBitmap(bitmap)

        modalIndianBinding.contentLayout.setOnClickListener { v -> dialog.dismiss() }
    }

    /**
     * Property delegation to the Lazy above: the first read creates the dialog, and later reads
     * return the same instance.
     */
    val dialog: BottomSheetDialog by loadingDialog

    fun showInviteDialog() {
        val modalInviteFriendsBinding = DataBindingUtil.inflate<ModelControlsBindingBase>(
            layoutInflater, // from Activity
            R.layout.model_controls,
            null, // no parent; BottomSheetDialog.setContentView will attach into its own root
            false
        )
        dialog.setContentView(modalInviteFriendsBinding.getRoot())
        dialog.show()

        val bitmap = AddressFormatter.loadBitmapAsset(applicationContext, "Invite Friends modal asset.png")


        modalInviteFriendsBinding.iconButton.setImageBitmap(bitmap)
        // With photoCount 2 the label reads "2/3" and the bar shows 66.
        modalInviteFriendsBinding.labelView.text = "$photoCount/3"
        modalInviteFriendsBinding.progressBar.progress = 33 * photoCount

        modalInviteFriendsBinding.valueText.text = getString(
            R.string.label_invite_photo_description,
            photoCount.toString()
        )
        // Only an exact count of 3 swaps the caption to the get-pro text; any other count keeps
        // the layout's caption.
        if (photoCount == 3) {
            modalInviteFriendsBinding.captionText.text = getString(R.string.button_get_pro)
        }
        modalInviteFriendsBinding.buttonLayout.setOnClickListener(ModelActivityClickListener(this, 4))
    }

    /**
     * Google sign-in from the sign-in sheet's card (UserLoadCoroutine: the app's sign-in with the
     * backend login); ModelActivityCallback 1 takes the user (unlock screen, list refresh), and a
     * cancelled sign-in leaves everything as it was.
     */
    suspend fun applySelectedModel() = app.model.ui.UserLoadCoroutine(this)

    lateinit var modelAdapter: RegionAdapter

    /**
     * The model is stored and its preview starts loading before the lock check, so a locked model
     * is still shown while the pro or invite sheet opens over it.
     */
    override fun selectModel(
        category: ModelItem,
        item: ObjectsItem
    ) {
        model = ThreeDModel.fromModelItem(category, item.texture)
        val modelFileName = model!!.modelFile

        loadModelNodes(
            model!!.nodeCount,
            modelFileName,
            model!!.texture
        )
        isModelUnlocked(model, true)
    }

    /**
     * Starts one ModelRenderable future per node, reading the asset path
     * "3d/<modelFileName>/<index>.glb". When textureUri is set, it also builds one texture future
     * per node from that same URI. For nodeCount 3 and file "tree" it loads tree/0.glb to
     * tree/2.glb plus three textures. The texture list is therefore either empty or the same
     * length as the model list.
     */
    fun loadModelNodes(
        count: Int,
        modelFileName: String,
        textureUri: String?
    ) {
        val modelFutures = ArrayList<CompletableFuture<*>>()
        val textureFutures = ArrayList<CompletableFuture<*>>()
        // Each node of the model is its own .glb file; the texture is loaded once per node
        for (index in 0 until count) {
            val renderableBuilder = ModelRenderable.builder()
                .setSource(
                    applicationContext,
                    Uri.parse("3d/$modelFileName/$index.glb")
                )

            // Marks the source as a glTF binary to be loaded through Filament, which matches the
            // .glb paths above.
            renderableBuilder.setIsFilamentGltf(true)

            val future = renderableBuilder.build()
            modelFutures.add(future)

            if (textureUri != null) {
                val builder = Texture.builder()

                builder.setSource(applicationContext, Uri.parse(textureUri))

                textureFutures.add(builder.build())
            }
        }

        // Completes once every model and texture future has finished. With a count of 0 it
        // completes at once with no futures.
        val all = CompletableFuture
            .allOf(*modelFutures.toTypedArray(), *textureFutures.toTypedArray())

        // handle runs whether loading succeeded or failed, so ModelSceneLambda gets the outcome
        // along with both future lists to read the loaded objects.
        all.handle(ModelSceneLambda(this, modelFutures, textureFutures, 2))
    }

    /**
     * Two chained flows share this method. Request 123 (a picked image) starts a UCrop session,
     * and that session comes back as UCrop.REQUEST_CROP with the cropped URI. A UCrop failure
     * arrives as RESULT_ERROR and is shown as a toast.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP -> {
                    // A successful crop result is expected to carry data; a null intent here
                    // throws.
                    val intent: Intent = data!!
                    val resultUri = UCrop.getOutput(intent)
                    if (resultUri != null){
                        // The cropped image replaces any earlier photo and keeps the current
                        // caption. The action icon and left icon are then shown for it.
                        annotation = Annotation(
                            resultUri.toString(),
                            annotation?.caption
                        )
                        bindingNotesBottom.actionIcon.visibility = View.VISIBLE
                        bindingNotesBottom.actionIcon.setImageURI(resultUri)
                        bindingNotesBottom.leftIcon.visibility = View.VISIBLE
                    }
                }
                // Picked image: crop it to a square PNG in the cache
                123 -> {
                    val resourceUri = data?.data
                    if (resourceUri != null) {
                        // Each crop writes to a new PNG in the cache directory, named by the
                        // current time in milliseconds, and is locked to a 1:1 aspect with a
                        // circular dimmed overlay.
                        val uCrop = UCrop.of(
                            resourceUri,
                            Uri.fromFile(File(File(cacheDir, System.currentTimeMillis().toString() + ".png").toString()))
                        )
                        val options: UCrop.Options = UCrop.Options()
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
                        options.setCircleDimmedLayer(true)
                        uCrop.withOptions(options).withAspectRatio(1f, 1f).start(this@ModelActivity)
                    } else Toast.makeText(applicationContext, "Error", Toast.LENGTH_LONG).show()
                }
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            val error: Throwable? = UCrop.getError(data!!)
            Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sets up the screen in order: data binding, then the notes sheet and its listeners, then the
     * scene, analytics and view-model observers. After that it reads the extras and restores the
     * point's annotation and model, adjusts the toolbar and referral observer, and registers the
     * back callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.model_screen)
        binding.viewModel = viewModel
        binding.setLifecycleOwner(this)

        bindingNotesBottom =
            DataBindingUtil.inflate<TitleRowBinding>(layoutInflater, R.layout.text_bottom, null, false)
        notesDialog.value.setContentView(bindingNotesBottom.root)

        binding.routeList.setHasFixedSize(true)
        bindingNotesBottom.inputField.addTextChangedListener(InputTextWatcher(this, 4))
        bindingNotesBottom.rightIcon.setOnClickListener(ModelActivityClickListener(this, 8))
        bindingNotesBottom.leftIcon.setOnClickListener(ModelActivityClickListener(this, 0))
        bindingNotesBottom.actionIcon.setOnClickListener(ModelActivityClickListener(this, 1))
        bindingNotesBottom.leftLayout.setOnClickListener(ModelActivityClickListener(this, 2))

        binding.sceneView.setOnTouchListener(ModelTouchListener(this, 2))

        binding.sceneView.scene.addChild(sessionHelper)

        analyticsManager = AnalyticsManager(this)
        analyticsManager.logScreenView("model_page")

        viewModel.state.observe(
            this,
            FunctionObserver(6, ModelActivityCallback(this, 3))
        )
        viewModel.load()
        viewModel.result
            .observe(
                this,
                FunctionObserver(6, ModelActivityCallback(this, 4))
            )

        // Android 13 (API 33) and later use the typed getParcelableExtra; older versions use the
        // deprecated untyped form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            routePoint = intent.getParcelableExtra(
                "point",
                RoutePoint::class.java
            )
        } else {
            routePoint =
                @Suppress("DEPRECATION") intent.getParcelableExtra("point")
        }
        lineColor = intent.getStringExtra("lineColor") ?: lineColor
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // extra must be a color string such as "#FF0000".
        binding.imageBottom.setColorFilter(Color.parseColor(lineColor))

        // finish() does not end onCreate. The steps below still run, and the safe calls on
        // routePoint skip the point-based ones when it is null.
        if (routePoint == null)
            finish()
        AppPrefs.sharedPref.edit().putBoolean("PageModel", true).apply()

        // Restores the notes sheet from the saved annotation: a photo shows the action and left
        // icons, and a caption fills the input and shows the right icon.
        annotation = routePoint?.annotation
        if (annotation != null) {
            if (annotation!!.photoUri != null) {
                bindingNotesBottom.actionIcon.setImageURI(Uri.parse(annotation!!.photoUri))
                bindingNotesBottom.actionIcon.visibility = View.VISIBLE
                bindingNotesBottom.leftIcon.visibility = View.VISIBLE
            } else {
                bindingNotesBottom.actionIcon.setImageURI(null)
                bindingNotesBottom.leftIcon.visibility = View.GONE
            }
            if (annotation!!.caption != null) {
                bindingNotesBottom.inputField.setText(annotation!!.caption)
                bindingNotesBottom.rightIcon.visibility = View.VISIBLE
            } else {
                bindingNotesBottom.rightIcon.visibility = View.GONE
            }
        }
        // An existing model is reloaded for preview without a lock check; the check happens only
        // on selection and in saveAndFinish.
        if (routePoint?.model != null) {
            model = routePoint?.model
            val modelFileName = model!!.modelFile
            loadModelNodes(model!!.nodeCount, modelFileName, model!!.texture)
        }
        // Every branch hides toolbarLayout. Only a non-premium user whose country ISO is "in" also
        // fetches the referral count and observes it through callback code 0.
        if (AppPrefs.isPremium()) {
            binding.toolbarLayout.visibility = View.GONE
        } else if (AddressFormatter.getCountryIso(
                applicationContext
            ) == "in"
        ) {
            binding.toolbarLayout.visibility = View.GONE
            viewModel.fetchReferralCount()
            viewModel.referralCount
                .observe(
                    this,
                    FunctionObserver(6, ModelActivityCallback(this, 0))
                )
        } else {
            binding.toolbarLayout.visibility = View.GONE
        }
        viewModel.events
            .observe(
                this,
                FunctionObserver(6, ModelActivityCallback(this, 1))
            )

        // Back presses go to ModelActivityCallback code 2 and do not use the default finish.
        onBackPressedDispatcher
            .addCallback(this, onBackPressed = ModelActivityCallback(this, 2))
    }

    /**
     * The scene view's destroy, pause and resume follow the activity's lifecycle callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.sceneView.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding.sceneView.pause()
    }

    /**
     * The grid's layout manager, data and adapter are rebuilt on every resume, so asset and
     * preference changes show up after returning to the screen.
     */
    override fun onResume() {
        super.onResume()

        AnalyticsTracker.currentScreen = "model_page"
        binding.sceneView.resume()

        val res = resources
        // Tablets use 6 columns and phones use 4. ModelSpanSizeLookup decides how many columns each
        // row spans.
        val spanCount = if (res.getBoolean(R.bool.isTablet)) 6 else 4
        val gridLayoutManager = GridLayoutManager(this, spanCount)

        gridLayoutManager.spanSizeLookup = ModelSpanSizeLookup(this, gridLayoutManager, 1)
        binding.routeList.layoutManager = gridLayoutManager

        // Decode the JSON file into a list of 3DModel objects
        val jsonString = AddressFormatter.readAssetText(applicationContext, "3d/data.json")
        // Create a Type object for deserialization
        val listType = object : TypeToken<List<ModelItem>>() {}.type
        // Use Gson to deserialize the JSON string into a list of Model objects
        var modelList: MutableList<ModelItem> =
            Gson().fromJson<List<ModelItem>>(jsonString, listType).toMutableList()
        // With no stored user, a copy of the first item is inserted at index 4, which needs at
        // least four items or add throws. If "User" is true and "Review" is false, the last item
        // is also duplicated at the end.
        if (AppPrefs.getUser() == null) {
            // Insert a copy of the first item at index 4
            val indexToInsert = 4
            modelList.add(indexToInsert, modelList[0]) // Duplicate the first item

            if (AppPrefs.sharedPref.getBoolean("User", false)
                && !AppPrefs.sharedPref.getBoolean("Review", true)
            ) {
                modelList.add(modelList.last())
            }
        }

        // Sections appear in this order, each as a SectionHeader followed by its items in list
        // order. A category missing from the data gets no header, and a category not listed here
        // is dropped. For a user outside India the result is FREE header, free items, PRO header,
        // pro items.
        val order = arrayOf(
            ModelCategory.INDIAN,
            ModelCategory.FREE,
            ModelCategory.PRO
        )
        // Either a country ISO of "in" or the Indian preference keeps the INDIAN items; otherwise
        // they are filtered out before grouping.
        val isUserIndia =
            AddressFormatter.getCountryIso(applicationContext) == "in" || AppPrefs.isIndian()
        if (!isUserIndia) {
            modelList = modelList.filterTo(ArrayList()) {
                it.model != ModelCategory.INDIAN
            }
        }

        // Group section
        val grouped = modelList.groupBy { it.model }

        // Flatten in custom order
        val adaptArr = order
            .filter { grouped.containsKey(it) }
            .map { type ->
                type to grouped[type]!!
            }.toMap().flatMap { (category, models) ->
                listOf(SectionHeader(applicationContext.getString(category.titleId))) + models
            }

        // The adapter gets this activity as its callback target, whose selectModel override
        // handles item picks.
        adapter = RouteListAdapter(adaptArr, applicationContext, this)
        binding.routeList.adapter = adapter
    }
}
