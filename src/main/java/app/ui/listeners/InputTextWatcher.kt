/*
 * Routes text-change callbacks from several unrelated screens through one watcher, picking the
 * reaction by the integer mode and casting target to the type that mode expects. Most modes act in
 * onTextChanged: they dim or enable a button on emptiness, update an annotation caption and
 * counter, filter a dial-code list into an adapter, start a cancellable search when online, or
 * refresh a search widget's buttons and notify its listener. afterTextChanged acts only for mode
 * 5, which forwards to a ChangeListener. countryCodes in the companion parses the dial-code table
 * once and returns the cached Hashtable. A target that does not match its mode fails with a
 * ClassCastException at the first cast.
 */
package app.ui.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import widgetinternals.SearchViewInternals
import app.binding.AbstractInputBinding
import app.common.ChangeListener
import app.util.JsonUtil
import chat.model.CountryItem
import chat.ui.MultiViewAdapter
import com.obtarix.routemap.model.route.Annotation
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.settings.PromoActivity
import com.obtarix.routemap.ui.settings.ReferalActivity
import com.obtarix.routemap.ui.threeD.ModelActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import java.util.Collections
import java.util.Hashtable
import java.util.Locale
import kotlinx.coroutines.launch

// TextWatcher shared by several input fields; mode selects the behaviour for the given target
class InputTextWatcher(val target : Any, val mode : Int) : TextWatcher {

    /**
     * No mode reacts before a change, but TextWatcher requires this override.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Runs on every edit, with s holding the whole current text. Modes 0, 2, 3 and 1 (when online)
     * force s non-null with !!.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            // Mode 0 needs an AbstractInputBinding, and its subtitleView is the control gated by
            // the text.
            0 -> (target as AbstractInputBinding).subtitleView.let { view ->
                // enable the view only while the edited field is not empty
                if (s!!.isNotEmpty()) {
                    view.alpha = 1f
                    view.isEnabled = true
                } else {
                    // The 0.3 alpha dims the view so the disabled state shows, since isEnabled
                    // alone does not change how it looks.
                    view.alpha = .3f
                    view.isEnabled = false
                }
            }
            // Modes 2 and 3 apply the same dim-and-disable rule to the correctionTextView of a
            // PromoActivity or a ReferalActivity binding. Only the cast differs.
            2 -> {
                if (s!!.isNotEmpty()) {
                    (target as PromoActivity).binding.correctionTextView.apply {
                        alpha = 1f
                        isEnabled = true
                    }
                } else {
                    (target as PromoActivity).binding.correctionTextView.apply {
                        alpha = .3f
                        isEnabled = false
                    }
                }
            }
            3 -> {
                if (s!!.isNotEmpty()) {
                    (target as ReferalActivity).binding.correctionTextView.apply {
                        alpha = 1f
                        isEnabled = true
                    }
                } else {
                    (target as ReferalActivity).binding.correctionTextView.apply {
                        alpha = .3f
                        isEnabled = false
                    }
                }
            }
            4 -> {
                (target as ModelActivity).apply {
                    bindingNotesBottom.let {
                        // The safe call with == true treats a null s like empty text, so this mode
                        // does not throw on null.
                        if (s?.isNotEmpty() == true) {
                            it.rightIcon.visibility = View.VISIBLE

                            // Store annotation text in target for later retrieval
                            annotation = Annotation(photoUri = annotation?.photoUri, caption = s.toString())

                        } else {
                            it.rightIcon.visibility = View.GONE
                        }
                        // The counter reads the bound inputField's length, not s. For example, 12
                        // characters show "12/80". This code only displays the 80 and enforces no
                        // limit.
                        it.titleText.text = "${it.inputField.length()}/80"
                    }
                }
            }
            // Mode 5 does nothing here; it acts in afterTextChanged instead.
            5 -> {
            }
            // In mode 6 the target is the adapter itself, and run lets the branch use a block
            // body.
            6 -> run {
                // Trimming first means input made only of spaces counts as empty and takes the
                // unfiltered path below.
                val length = s.toString().trim().length
                val adapter = target as MultiViewAdapter
                if (length > 0) {
                    val filter = s.toString().trim()
                    val filteredCountries = ArrayList<CountryItem>()

                    // The code-to-name table is parsed once (countryCodes), so later keystrokes reuse it.
                    // Some keys hold several codes in one string, such as "+1-809, 1-829, 1-849",
                    // so a substring match is needed to find any one of them.
                    val countries = countryCodes() as Hashtable<String, Any?>
                    // Hashtable iteration order is unspecified, so the matches are sorted
                    // afterwards.
                    for (value in countries.keys) {
                        val country = LiveChatUtil.getString(countries[value])!!
                        // A key is kept when the lowercased country name contains the lowercased
                        // filter, or when the key itself contains it. For example, filter "an"
                        // matches "Afghanistan" by name, and filter "44" matches "+44",
                        // "+44-1481", "+44-1534" and "+44-1624" by key. Keys are not lowercased,
                        // which is enough because they hold only digits, '+', '-', commas and
                        // spaces.
                        if (!country.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault())) && !value.contains(filter.lowercase(Locale.getDefault()))) {
                            continue
                        }
                        // A country stored under several keys appears once per matching key, each
                        // row with its own code string.
                        filteredCountries.add(CountryItem(value, country))
                    }
                    // Collections.sort orders the rows by CountryItem's natural ordering, so the
                    // shown order does not depend on the hash order.
                    Collections.sort(filteredCountries)
                    // The list is replaced as a whole, and notifyDataSetChanged redraws every row
                    // instead of animating single changes.
                    adapter.items = filteredCountries
                    adapter.notifyDataSetChanged()
                } else {
                    // An empty trimmed query puts the list from m.h() into the adapter instead of
                    // filtering.
                    adapter.items = m.h()
                    adapter.notifyDataSetChanged()
                }
            }
            // Mode 1 needs MainActivity. Connectivity is checked on every keystroke before
            // anything else. Without an internet-capable network, only the dialog shows, and the
            // list and buttons stay as they were.
            1 ->
                (target as MainActivity).apply {
                    val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = cm.activeNetwork
                    val caps = cm.getNetworkCapabilities(activeNetwork)
                    // A null capabilities object counts as offline, just like a network without
                    // the internet capability.
                    if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        showNoInternetDialog()
                    } else {
                        bindingBottom.let {
                            // only search once the query is longer than two characters
                            if (s!!.length > 2) {
                                // show progress bar and send request
                                it.progressBar.visibility = View.VISIBLE
                                // Cancelling the previous routeJob before launching keeps at most
                                // one search started here active, so typing quickly does not pile
                                // up requests.
                                mainViewModel.routeJob?.cancel()
                                // The job runs in the activity's lifecycleScope, so it is also
                                // cancelled when the activity is destroyed. The handler receives
                                // the activity itself.
                                mainViewModel.routeJob = lifecycleScope.launch {
                                    searchCoroutine(s.toString(), mainViewModel, SearchResultHandler(this@apply, 12))
                                }
                            } else {
                                it.progressBar.visibility = View.GONE
                            }
                            // show routs, hide buttons
                            it.routeList.visibility = View.VISIBLE
                            it.buttonLayout.visibility = View.GONE
                        }
                    }
                }
            else -> {
                (target as SearchViewInternals).apply {
                    // Any other mode treats target as SearchViewInternals. It reads the query from
                    // mSearchSrcTextView rather than from s.
                    mUserQuery = mSearchSrcTextView.text
                    val mTextEmpty = TextUtils.isEmpty(mUserQuery)
                    // Submit is enabled exactly when the query is non-empty.
                    updateSubmitButton(!mTextEmpty)
                    if (mVoiceButtonEnabled && !mIconified && mTextEmpty) {
                        // voice search enabled, expanded and query empty: show voice button instead of go button
                        mGoButton.setVisibility(View.GONE)
                        mVoiceButton.setVisibility(View.VISIBLE)
                    } else {
                        // shouldn't be visible
                        mVoiceButton.setVisibility(View.GONE)
                    }
                    // These two run after the visibility changes above, on every edit.
                    updateCloseButton()
                    updateSubmitArea()
                    // TextUtils.equals compares contents and accepts nulls, so a callback that
                    // leaves the text unchanged does not notify the listener again.
                    if (!TextUtils.equals(s, mOldQueryText)) {
                        mOnQueryChangeListener?.onQueryTextChange(s.toString())
                    }
                    // Storing the text after the comparison means the next edit is compared with
                    // the text last seen here.
                    mOldQueryText = s.toString()
                }
            }
        }
    }

    /**
     * Mode 5 acts here, after the Editable holds its final content. Every other mode ignores this
     * callback.
     */
    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            5 -> (target as ChangeListener).onChanged()
        }
    }

    companion object {
        /**
         * The dial-code table (each code, some entries holding several, to its country's name), parsed
         * on first use and cached in m.b, which the blank search's full list (m.h()) reads too.
         */
        @JvmStatic
        fun countryCodes(): Hashtable<*, *> {
            // The table is parsed only while m.b is null. Every later call returns the same
            // instance, so changes made through the returned table are seen by all callers.
            if (m.b == null) {
                // Keys are dial-code strings, some listing several codes, and values are country
                // names. The cast to Hashtable<String, String> is unchecked because of type
                // erasure.
                m.b = JsonUtil.parseJsonString(
                    "{\"+93\":\"Afghanistan\",\"+355\":\"Albania\",\"+213\":\"Algeria\",\"+1-684\":\"American Samoa\",\"+376\":\"Andorra\",\"+244\":\"Angola\",\"+1-264\":\"Anguilla\",\"+672\":\"Antarctica\",\"+1-268\":\"Antigua and Barbuda\",\"+54\":\"Argentina\",\"+374\":\"Armenia\",\"+297\":\"Aruba\",\"+61\":\"Cocos Islands\",\"+43\":\"Austria\",\"+994\":\"Azerbaijan\",\"+1-242\":\"Bahamas\",\"+973\":\"Bahrain\",\"+880\":\"Bangladesh\",\"+1-246\":\"Barbados\",\"+375\":\"Belarus\",\"+32\":\"Belgium\",\"+501\":\"Belize\",\"+229\":\"Benin\",\"+1-441\":\"Bermuda\",\"+975\":\"Bhutan\",\"+591\":\"Bolivia\",\"+387\":\"Bosnia and Herzegovina\",\"+267\":\"Botswana\",\"+55\":\"Brazil\",\"+246\":\"British Indian Ocean Territory\",\"+1-284\":\"British Virgin Islands\",\"+673\":\"Brunei\",\"+359\":\"Bulgaria\",\"+226\":\"Burkina Faso\",\"+257\":\"Burundi\",\"+855\":\"Cambodia\",\"+237\":\"Cameroon\",\"+1\":\"United States\",\"+238\":\"Cape Verde\",\"+1-345\":\"Cayman Islands\",\"+236\":\"Central African Republic\",\"+235\":\"Chad\",\"+56\":\"Chile\",\"+86\":\"China\",\"+57\":\"Colombia\",\"+269\":\"Comoros\",\"+682\":\"Cook Islands\",\"+506\":\"Costa Rica\",\"+385\":\"Croatia\",\"+53\":\"Cuba\",\"+599\":\"Netherlands Antilles\",\"+357\":\"Cyprus\",\"+420\":\"Czech Republic\",\"+243\":\"Democratic Republic of the Congo\",\"+45\":\"Denmark\",\"+253\":\"Djibouti\",\"+1-767\":\"Dominica\",\"+1-809, 1-829, 1-849\":\"Dominican Republic\",\"+670\":\"East Timor\",\"+593\":\"Ecuador\",\"+20\":\"Egypt\",\"+503\":\"El Salvador\",\"+240\":\"Equatorial Guinea\",\"+291\":\"Eritrea\",\"+372\":\"Estonia\",\"+251\":\"Ethiopia\",\"+500\":\"Falkland Islands\",\"+298\":\"Faroe Islands\",\"+679\":\"Fiji\",\"+358\":\"Finland\",\"+33\":\"France\",\"+689\":\"French Polynesia\",\"+241\":\"Gabon\",\"+220\":\"Gambia\",\"+995\":\"Georgia\",\"+49\":\"Germany\",\"+233\":\"Ghana\",\"+350\":\"Gibraltar\",\"+30\":\"Greece\",\"+299\":\"Greenland\",\"+1-473\":\"Grenada\",\"+1-671\":\"Guam\",\"+502\":\"Guatemala\",\"+44-1481\":\"Guernsey\",\"+224\":\"Guinea\",\"+245\":\"Guinea-Bissau\",\"+592\":\"Guyana\",\"+509\":\"Haiti\",\"+504\":\"Honduras\",\"+852\":\"Hong Kong\",\"+36\":\"Hungary\",\"+354\":\"Iceland\",\"+91\":\"India\",\"+62\":\"Indonesia\",\"+98\":\"Iran\",\"+964\":\"Iraq\",\"+353\":\"Ireland\",\"+44-1624\":\"Isle of Man\",\"+972\":\"Israel\",\"+39\":\"Italy\",\"+225\":\"Ivory Coast\",\"+1-876\":\"Jamaica\",\"+81\":\"Japan\",\"+44-1534\":\"Jersey\",\"+962\":\"Jordan\",\"+7\":\"Russia\",\"+254\":\"Kenya\",\"+686\":\"Kiribati\",\"+383\":\"Kosovo\",\"+965\":\"Kuwait\",\"+996\":\"Kyrgyzstan\",\"+856\":\"Laos\",\"+371\":\"Latvia\",\"+961\":\"Lebanon\",\"+266\":\"Lesotho\",\"+231\":\"Liberia\",\"+218\":\"Libya\",\"+423\":\"Liechtenstein\",\"+370\":\"Lithuania\",\"+352\":\"Luxembourg\",\"+853\":\"Macau\",\"+389\":\"Macedonia\",\"+261\":\"Madagascar\",\"+265\":\"Malawi\",\"+60\":\"Malaysia\",\"+960\":\"Maldives\",\"+223\":\"Mali\",\"+356\":\"Malta\",\"+692\":\"Marshall Islands\",\"+222\":\"Mauritania\",\"+230\":\"Mauritius\",\"+262\":\"Reunion\",\"+52\":\"Mexico\",\"+691\":\"Micronesia\",\"+373\":\"Moldova\",\"+377\":\"Monaco\",\"+976\":\"Mongolia\",\"+382\":\"Montenegro\",\"+1-664\":\"Montserrat\",\"+212\":\"Western Sahara\",\"+258\":\"Mozambique\",\"+95\":\"Myanmar\",\"+264\":\"Namibia\",\"+674\":\"Nauru\",\"+977\":\"Nepal\",\"+31\":\"Netherlands\",\"+687\":\"New Caledonia\",\"+64\":\"Pitcairn\",\"+505\":\"Nicaragua\",\"+227\":\"Niger\",\"+234\":\"Nigeria\",\"+683\":\"Niue\",\"+850\":\"North Korea\",\"+1-670\":\"Northern Mariana Islands\",\"+47\":\"Svalbard and Jan Mayen\",\"+968\":\"Oman\",\"+92\":\"Pakistan\",\"+680\":\"Palau\",\"+970\":\"Palestine\",\"+507\":\"Panama\",\"+675\":\"Papua New Guinea\",\"+595\":\"Paraguay\",\"+51\":\"Peru\",\"+63\":\"Philippines\",\"+48\":\"Poland\",\"+351\":\"Portugal\",\"+1-787, 1-939\":\"Puerto Rico\",\"+974\":\"Qatar\",\"+242\":\"Republic of the Congo\",\"+40\":\"Romania\",\"+250\":\"Rwanda\",\"+590\":\"Saint Martin\",\"+290\":\"Saint Helena\",\"+1-869\":\"Saint Kitts and Nevis\",\"+1-758\":\"Saint Lucia\",\"+508\":\"Saint Pierre and Miquelon\",\"+1-784\":\"Saint Vincent and the Grenadines\",\"+685\":\"Samoa\",\"+378\":\"San Marino\",\"+239\":\"Sao Tome and Principe\",\"+966\":\"Saudi Arabia\",\"+221\":\"Senegal\",\"+381\":\"Serbia\",\"+248\":\"Seychelles\",\"+232\":\"Sierra Leone\",\"+65\":\"Singapore\",\"+1-721\":\"Sint Maarten\",\"+421\":\"Slovakia\",\"+386\":\"Slovenia\",\"+677\":\"Solomon Islands\",\"+252\":\"Somalia\",\"+27\":\"South Africa\",\"+82\":\"South Korea\",\"+211\":\"South Sudan\",\"+34\":\"Spain\",\"+94\":\"Sri Lanka\",\"+249\":\"Sudan\",\"+597\":\"Suriname\",\"+268\":\"Swaziland\",\"+46\":\"Sweden\",\"+41\":\"Switzerland\",\"+963\":\"Syria\",\"+886\":\"Taiwan\",\"+992\":\"Tajikistan\",\"+255\":\"Tanzania\",\"+66\":\"Thailand\",\"+228\":\"Togo\",\"+690\":\"Tokelau\",\"+676\":\"Tonga\",\"+1-868\":\"Trinidad and Tobago\",\"+216\":\"Tunisia\",\"+90\":\"Turkey\",\"+993\":\"Turkmenistan\",\"+1-649\":\"Turks and Caicos Islands\",\"+688\":\"Tuvalu\",\"+1-340\":\"U.S. Virgin Islands\",\"+256\":\"Uganda\",\"+380\":\"Ukraine\",\"+971\":\"United Arab Emirates\",\"+44\":\"United Kingdom\",\"+598\":\"Uruguay\",\"+998\":\"Uzbekistan\",\"+678\":\"Vanuatu\",\"+379\":\"Vatican\",\"+58\":\"Venezuela\",\"+84\":\"Vietnam\",\"+681\":\"Wallis and Futuna\",\"+967\":\"Yemen\",\"+260\":\"Zambia\",\"+263\":\"Zimbabwe\"}"
                ) as Hashtable<String, String>
            }
            // The !! holds once the branch above has assigned a non-null parse result.
            return m.b!!
        }
    }
}
