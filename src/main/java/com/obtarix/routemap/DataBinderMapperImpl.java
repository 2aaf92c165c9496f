/*
 * Turns a layout resource id and its inflated root view into a generated binding object.
 * getDataBinder translates the R.layout id through layoutIds into an internal id from 1 to 57 and
 * requires the root view to carry a tag. It then sends ids 1..50 to getDataBinderForFirstGroup and
 * handles 51..57 in its own switch, where each case builds one binding class only when the tag
 * equals its expected "layout/<name>_0" string. getLayoutId maps the other way, from a tag to an
 * R.layout id, through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All three
 * tables are static, are filled in static initializers, and no shown method writes to them
 * afterward.
 */
package com.obtarix.routemap;

import app.binding.OnboardingPageBinding;
import app.binding.ItemCardBinding;
import app.binding.ItemRouteBinding;
import app.binding.ScreenBinding;
import app.binding.ItemSettingBinding;
import app.binding.SettingsItemsBinding;
import app.binding.MapCardBinding;
import app.binding.ListItemBinding;
import app.binding.ToggleCardBinding;
import app.binding.CardTitleBinding;
import app.binding.VideoHeaderBinding;
import app.binding.PagerBinding;
import app.binding.RouteListBinding;
import app.binding.CardTextBinding;
import app.binding.ListCardBinding;
import app.binding.CardLabelBinding;
import app.binding.VideoScreenBinding;
import app.binding.RatingBinding;
import app.binding.CardItemBinding2;
import app.binding.ImageTextBinding;
import app.binding.RouteItemBinding;
import app.binding.RouteInputBindingImpl;
import app.binding.TitleItemBindingImpl;
import app.binding.SearchRowBindingImpl;
import app.binding.CardIconItemBindingImpl;
import app.binding.StatsPanelBinding;
import app.binding.ProgressOverlayBinding;
import app.binding.RouteCardBinding;
import app.binding.LottieLoaderBinding;
import app.binding.RelativeStatsBinding;
import app.binding.ImageTitleBinding;
import app.binding.CardTextBinding2;
import app.binding.SliderContentBinding;
import app.binding.ListRecyclerBinding;
import app.binding.ListItemContentBinding;
import app.binding.RouteItemBinding2;
import app.binding.MainScreenBindingImpl;
import app.binding.SummaryItemBinding;
import app.binding.ModelControlsBindingImpl;
import app.binding.SettingsItemBinding;
import app.binding.GuidelineRowBinding;
import app.binding.CardImageBinding;
import app.binding.RouteInfoBinding;
import app.binding.CardDetailedBinding;
import app.binding.SearchBarBinding;
import app.binding.CardTextBinding3;
import app.binding.FormLayoutBinding;
import app.binding.ImageLayoutBinding;
import app.binding.ThumbnailLayoutBinding;
import app.binding.RegionFragmentBinding;
import app.binding.SearchItemBinding;
import app.binding.VideoItemBindingImpl;
import app.binding.CardItemBindingImpl;
import app.binding.TitleRowBindingImpl;
import app.binding.LottieItemBindingImpl;
import app.binding.LottieItemBindingImpl2;
import app.binding.ItemLottieBindingImpl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields: each method answers from the static tables, so separate instances behave
 * identically and the class can be shared freely by the data binding library that calls these
 * overrides.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Capacity 57 matches the 57 entries below. Keys are sparse but the values must stay a dense
     * run 1..57, because every value needs a matching case in getDataBinderForFirstGroup or
     * getDataBinder(). A new layout needs a new key, the next free value and its own case.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(57);

    static {
        // Keys are not contiguous (R.layout.browser_actions_context_menu_page is skipped). Each value
        // is tied to its key, not to its position, so an entry cannot be moved to another key.
        layoutIds.put(R.layout.activity_about, 1);
        // Worked example: getDataBinder(component, view, R.layout.activity_adapty) reads 2 here,
        // (2 - 1) / 50 is 0, so getDataBinderForFirstGroup handles it in case 2. The R.layout
        // value itself never reaches a case label.
        layoutIds.put(R.layout.activity_adapty, 2);
        layoutIds.put(R.layout.activity_claim, 3);
        layoutIds.put(R.layout.activity_influencer, 4);
        layoutIds.put(R.layout.activity_intro, 5);
        layoutIds.put(R.layout.activity_invite, 6);
        layoutIds.put(R.layout.activity_main, 7);
        // The key is R.layout.model_screen, yet case 8 accepts only the tag
        // "layout/activity_model_0", and InnerLayoutIdLookup maps that tag back to
        // R.layout.model_screen. The key, the case's tag and the reverse entry have to be edited
        // together.
        layoutIds.put(R.layout.model_screen, 8);
        layoutIds.put(R.layout.activity_partner, 9);
        layoutIds.put(R.layout.activity_profile, 10);
        layoutIds.put(R.layout.activity_promo, 11);
        layoutIds.put(R.layout.activity_referal, 12);
        layoutIds.put(R.layout.activity_region, 13);
        layoutIds.put(R.layout.activity_save_route, 14);
        // As with entry 8, the key and tag names differ: R.layout.settings pairs with the tag
        // "layout/activity_settings_0" in case 15 and in InnerLayoutIdLookup.
        layoutIds.put(R.layout.settings, 15);
        // R.layout.single_text pairs with the tag "layout/activity_spalsh_0" in case 16 and in the
        // reverse table.
        layoutIds.put(R.layout.single_text, 16);
        layoutIds.put(R.layout.activity_stories, 17);
        layoutIds.put(R.layout.activity_style, 18);
        layoutIds.put(R.layout.activity_unlock_model, 19);
        layoutIds.put(R.layout.activity_video, 20);
        layoutIds.put(R.layout.bottom_sheet_delete, 21);
        layoutIds.put(R.layout.bottom_sheet_feedback, 22);
        layoutIds.put(R.layout.bottom_sheet_location, 23);
        layoutIds.put(R.layout.bottom_sheet_logout, 24);
        // R.layout.text_bottom pairs with the tag "layout/bottom_sheet_notes_0" in case 25.
        layoutIds.put(R.layout.text_bottom, 25);
        layoutIds.put(R.layout.bottom_sheet_resolution, 26);
        layoutIds.put(R.layout.bottom_sheet_route, 27);
        layoutIds.put(R.layout.bottom_sheet_signin, 28);
        layoutIds.put(R.layout.bottomsheet_watermark, 29);
        layoutIds.put(R.layout.cancel_alert, 30);
        // R.layout.recycler_binding2 pairs with the tag "layout/color_dialogue_0" in case 31.
        layoutIds.put(R.layout.recycler_binding2, 31);
        // R.layout.route_header pairs with the tag "layout/congratulations_0" in case 32.
        layoutIds.put(R.layout.route_header, 32);
        layoutIds.put(R.layout.delete_layout, 33);
        // R.layout.model_controls pairs with the tag "layout/invite_model_0" in case 34.
        layoutIds.put(R.layout.model_controls, 34);
        // R.layout.card_images pairs with the tag "layout/item_model_0" in case 35.
        layoutIds.put(R.layout.card_images, 35);
        layoutIds.put(R.layout.item_model1, 36);
        layoutIds.put(R.layout.item_model_pro_card, 37);
        layoutIds.put(R.layout.item_path, 38);
        layoutIds.put(R.layout.item_path1, 39);
        layoutIds.put(R.layout.item_rate_card, 40);
        layoutIds.put(R.layout.item_saved_route, 41);
        layoutIds.put(R.layout.item_search_result, 42);
        layoutIds.put(R.layout.item_signin, 43);
        layoutIds.put(R.layout.item_slider_pro, 44);
        layoutIds.put(R.layout.item_style, 45);
        layoutIds.put(R.layout.item_style_pro_card, 46);
        layoutIds.put(R.layout.no_internet, 47);
        layoutIds.put(R.layout.pro_alert, 48);
        layoutIds.put(R.layout.rating_bar, 49);
        layoutIds.put(R.layout.region_item, 50);
        layoutIds.put(R.layout.save_route, 51);
        layoutIds.put(R.layout.share_layout, 52);
        layoutIds.put(R.layout.subscription_indian_model, 53);
        // R.layout.title_item pairs with the tag "layout/subscription_model_0" in case 54.
        layoutIds.put(R.layout.title_item, 54);
        layoutIds.put(R.layout.tutorial_drag, 55);
        layoutIds.put(R.layout.tutorial_hold, 56);
        // 57 is the highest value; (57 - 1) / 50 gives group 1, so this layout is served by the
        // second switch inside getDataBinder, not by getDataBinderForFirstGroup.
        layoutIds.put(R.layout.tutorial_tap, 57);
    }

    // Resolves the internal layout ids 1..50; the remaining ids are handled in getDataBinder()
    public static ViewDataBinding getDataBinderForFirstGroup(int localizedLayoutId, View view, Object tag) {
        // The switch keys on internal ids from layoutIds, not on R.layout values; an R.layout
        // value passed here matches a case only if it happens to equal one of 1..50.
        switch(localizedLayoutId) {
            // Every case follows one pattern: compare the tag, construct the binding from view on
            // a match, otherwise throw. Each body either returns or throws, so no case falls
            // through into the next.
            case  1: {
                // The literal is the receiver of equals, so a null tag from a direct caller gives
                // false and reaches the throw instead of a NullPointerException; a tag that is not
                // a String, such as an Integer, also never matches.
                if ("layout/activity_about_0".equals(tag)) {
                    return new OnboardingPageBinding(view);
                }
                // The message embeds the received tag by string concatenation, so a null tag
                // prints as "null". Nothing in this class catches the exception; it goes to
                // whoever asked for the binding.
                throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
            }
            case  2: {
                if ("layout/activity_adapty_0".equals(tag)) {
                    return new ProgressOverlayBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_adapty is invalid. Received: " + tag);
            }
            case  3: {
                if ("layout/activity_claim_0".equals(tag)) {
                    return new LottieLoaderBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_claim is invalid. Received: " + tag);
            }
            case  4: {
                if ("layout/activity_influencer_0".equals(tag)) {
                    return new ImageTitleBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_influencer is invalid. Received: " + tag);
            }
            case  5: {
                if ("layout/activity_intro_0".equals(tag)) {
                    return new SliderContentBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
            }
            case  6: {
                if ("layout/activity_invite_0".equals(tag)) {
                    return new ListItemContentBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
            }
            case  7: {
                if ("layout/activity_main_0".equals(tag)) {
                    return new MainScreenBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            case  8: {
                // Internal id 8 comes from R.layout.model_screen, but the accepted tag names
                // activity_model; the same tag string is the key for R.layout.model_screen in
                // InnerLayoutIdLookup.
                if ("layout/activity_model_0".equals(tag)) {
                    return new ModelControlsBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for activity_model is invalid. Received: " + tag);
            }
            case  9: {
                if ("layout/activity_partner_0".equals(tag)) {
                    return new GuidelineRowBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_partner is invalid. Received: " + tag);
            }
            case  10: {
                if ("layout/activity_profile_0".equals(tag)) {
                    return new RouteInfoBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
            }
            case  11: {
                if ("layout/activity_promo_0".equals(tag)) {
                    return new SearchBarBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_promo is invalid. Received: " + tag);
            }
            case  12: {
                if ("layout/activity_referal_0".equals(tag)) {
                    return new FormLayoutBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_referal is invalid. Received: " + tag);
            }
            case  13: {
                if ("layout/activity_region_0".equals(tag)) {
                    return new RegionFragmentBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_region is invalid. Received: " + tag);
            }
            case  14: {
                if ("layout/activity_save_route_0".equals(tag)) {
                    return new ScreenBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_save_route is invalid. Received: " + tag);
            }
            case  15: {
                // Accepted for internal id 15, whose layoutIds key is R.layout.settings rather
                // than a layout named activity_settings.
                if ("layout/activity_settings_0".equals(tag)) {
                    return new SettingsItemsBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
            }
            case  16: {
                // Spelled "activity_spalsh" here and in InnerLayoutIdLookup; equals and HashMap
                // lookups are exact to the character, so both spellings must stay identical.
                if ("layout/activity_spalsh_0".equals(tag)) {
                    return new ListItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_spalsh is invalid. Received: " + tag);
            }
            case  17: {
                if ("layout/activity_stories_0".equals(tag)) {
                    return new VideoHeaderBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_stories is invalid. Received: " + tag);
            }
            case  18: {
                if ("layout/activity_style_0".equals(tag)) {
                    return new RouteListBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_style is invalid. Received: " + tag);
            }
            case  19: {
                if ("layout/activity_unlock_model_0".equals(tag)) {
                    return new ListCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_unlock_model is invalid. Received: " + tag);
            }
            case  20: {
                if ("layout/activity_video_0".equals(tag)) {
                    return new VideoScreenBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
            }
            case  21: {
                if ("layout/bottom_sheet_delete_0".equals(tag)) {
                    return new CardItemBinding2(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_delete is invalid. Received: " + tag);
            }
            case  22: {
                if ("layout/bottom_sheet_feedback_0".equals(tag)) {
                    return new RouteItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_feedback is invalid. Received: " + tag);
            }
            case  23: {
                if ("layout/bottom_sheet_location_0".equals(tag)) {
                    return new RouteInputBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_location is invalid. Received: " + tag);
            }
            case  24: {
                if ("layout/bottom_sheet_logout_0".equals(tag)) {
                    return new TitleItemBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_logout is invalid. Received: " + tag);
            }
            case  25: {
                // Matched for internal id 25, whose key is R.layout.text_bottom.
                if ("layout/bottom_sheet_notes_0".equals(tag)) {
                    return new SearchRowBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_notes is invalid. Received: " + tag);
            }
            case  26: {
                if ("layout/bottom_sheet_resolution_0".equals(tag)) {
                    return new CardIconItemBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_resolution is invalid. Received: " + tag);
            }
            case  27: {
                if ("layout/bottom_sheet_route_0".equals(tag)) {
                    return new StatsPanelBinding(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_route is invalid. Received: " + tag);
            }
            case  28: {
                if ("layout/bottom_sheet_signin_0".equals(tag)) {
                    return new RouteCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_signin is invalid. Received: " + tag);
            }
            case  29: {
                if ("layout/bottomsheet_watermark_0".equals(tag)) {
                    return new RelativeStatsBinding(view);
                }
                throw new IllegalArgumentException("The tag for bottomsheet_watermark is invalid. Received: " + tag);
            }
            case  30: {
                if ("layout/cancel_alert_0".equals(tag)) {
                    return new CardTextBinding2(view);
                }
                throw new IllegalArgumentException("The tag for cancel_alert is invalid. Received: " + tag);
            }
            case  31: {
                // Matched for internal id 31, whose key is R.layout.recycler_binding2.
                if ("layout/color_dialogue_0".equals(tag)) {
                    return new ListRecyclerBinding(view);
                }
                throw new IllegalArgumentException("The tag for color_dialogue is invalid. Received: " + tag);
            }
            case  32: {
                // Matched for internal id 32, whose key is R.layout.route_header.
                if ("layout/congratulations_0".equals(tag)) {
                    return new RouteItemBinding2(view);
                }
                throw new IllegalArgumentException("The tag for congratulations is invalid. Received: " + tag);
            }
            case  33: {
                if ("layout/delete_layout_0".equals(tag)) {
                    return new SummaryItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for delete_layout is invalid. Received: " + tag);
            }
            case  34: {
                // Matched for internal id 34, whose key is R.layout.model_controls.
                if ("layout/invite_model_0".equals(tag)) {
                    return new SettingsItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for invite_model is invalid. Received: " + tag);
            }
            case  35: {
                // Matched for internal id 35, whose key is R.layout.card_images.
                if ("layout/item_model_0".equals(tag)) {
                    return new CardDetailedBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_model is invalid. Received: " + tag);
            }
            case  36: {
                if ("layout/item_model1_0".equals(tag)) {
                    return new CardImageBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_model1 is invalid. Received: " + tag);
            }
            case  37: {
                if ("layout/item_model_pro_card_0".equals(tag)) {
                    return new CardTextBinding3(view);
                }
                throw new IllegalArgumentException("The tag for item_model_pro_card is invalid. Received: " + tag);
            }
            case  38: {
                if ("layout/item_path_0".equals(tag)) {
                    return new ThumbnailLayoutBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_path is invalid. Received: " + tag);
            }
            case  39: {
                if ("layout/item_path1_0".equals(tag)) {
                    return new ImageLayoutBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_path1 is invalid. Received: " + tag);
            }
            case  40: {
                if ("layout/item_rate_card_0".equals(tag)) {
                    return new ItemCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_rate_card is invalid. Received: " + tag);
            }
            case  41: {
                if ("layout/item_saved_route_0".equals(tag)) {
                    return new ItemRouteBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_saved_route is invalid. Received: " + tag);
            }
            case  42: {
                if ("layout/item_search_result_0".equals(tag)) {
                    return new ItemSettingBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
            }
            case  43: {
                if ("layout/item_signin_0".equals(tag)) {
                    return new MapCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_signin is invalid. Received: " + tag);
            }
            case  44: {
                if ("layout/item_slider_pro_0".equals(tag)) {
                    return new ToggleCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_slider_pro is invalid. Received: " + tag);
            }
            case  45: {
                if ("layout/item_style_0".equals(tag)) {
                    return new CardTitleBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_style is invalid. Received: " + tag);
            }
            case  46: {
                if ("layout/item_style_pro_card_0".equals(tag)) {
                    return new PagerBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_style_pro_card is invalid. Received: " + tag);
            }
            case  47: {
                if ("layout/no_internet_0".equals(tag)) {
                    return new CardTextBinding(view);
                }
                throw new IllegalArgumentException("The tag for no_internet is invalid. Received: " + tag);
            }
            case  48: {
                if ("layout/pro_alert_0".equals(tag)) {
                    return new CardLabelBinding(view);
                }
                throw new IllegalArgumentException("The tag for pro_alert is invalid. Received: " + tag);
            }
            case  49: {
                if ("layout/rating_bar_0".equals(tag)) {
                    return new RatingBinding(view);
                }
                throw new IllegalArgumentException("The tag for rating_bar is invalid. Received: " + tag);
            }
            case  50: {
                // Id 50 is the last one this method covers: (50 - 1) / 50 is 0, while 51 gives (51
                // - 1) / 50 = 1 and goes to the other switch.
                if ("layout/region_item_0".equals(tag)) {
                    return new ImageTextBinding(view);
                }
                throw new IllegalArgumentException("The tag for region_item is invalid. Received: " + tag);
            }
        }
        // Reached only for ids with no case in 1..50. getDataBinder() never passes such an id, but a
        // direct caller can.
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single dependency added next. A new list and a new base-adapters
        // mapper are created on every call; nothing is cached between calls.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and no entry stores 0, so the > 0 test
        // separates the 57 known layouts from any other id; an unknown id skips straight to the
        // final return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the root view's tag is read. The null check comes before any case runs, so a
            // missing tag gives "view must have a tag" instead of a per-layout invalid-tag
            // message.
            final Object tag = view.getTag();
            if(tag == null) {
                // A RuntimeException marks a view with no tag at all; a tag that is present but
                // different throws IllegalArgumentException from the matching case instead.
                throw new RuntimeException("view must have a tag");
            }
            // Internal ids are handled in groups of 50
            int group = (localizedLayoutId - 1) / 50;
            // Worked: id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 = 0, id 51 gives 50 / 50 = 1 and
            // id 57 gives 56 / 50 = 1. Integer division is what makes each group span exactly 50
            // ids.
            if(group == 0) {
                return getDataBinderForFirstGroup(localizedLayoutId, view, tag);
            }
            // Group 1 could hold ids 51..100, but only 51..57 have cases; any other value in that
            // group leaves the switch and returns null below.
            if(group == 1) {
                // No default branch: an id without a case drops out of the switch and continues to
                // the final return.
                switch(localizedLayoutId) {
                    case  51: {
                        // Same compare, then construct or throw, pattern as in
                        // getDataBinderForFirstGroup.
                        if ("layout/save_route_0".equals(tag)) {
                            return new SearchItemBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for save_route is invalid. Received: " + tag);
                    }
                    case  52: {
                        if ("layout/share_layout_0".equals(tag)) {
                            return new VideoItemBindingImpl(view);
                        }
                        throw new IllegalArgumentException("The tag for share_layout is invalid. Received: " + tag);
                    }
                    case  53: {
                        if ("layout/subscription_indian_model_0".equals(tag)) {
                            return new CardItemBindingImpl(view);
                        }
                        throw new IllegalArgumentException("The tag for subscription_indian_model is invalid. Received: " + tag);
                    }
                    case  54: {
                        // Internal id 54 comes from R.layout.title_item, whose accepted tag is
                        // named subscription_model.
                        if ("layout/subscription_model_0".equals(tag)) {
                            return new TitleRowBindingImpl(view);
                        }
                        throw new IllegalArgumentException("The tag for subscription_model is invalid. Received: " + tag);
                    }
                    case  55: {
                        if ("layout/tutorial_drag_0".equals(tag)) {
                            return new LottieItemBindingImpl(view);
                        }
                        throw new IllegalArgumentException("The tag for tutorial_drag is invalid. Received: " + tag);
                    }
                    case  56: {
                        if ("layout/tutorial_hold_0".equals(tag)) {
                            return new LottieItemBindingImpl2(view);
                        }
                        throw new IllegalArgumentException("The tag for tutorial_hold is invalid. Received: " + tag);
                    }
                    case  57: {
                        // Beyond a layoutIds entry and a case, a layout added after 57 also needs
                        // its tag in InnerLayoutIdLookup, or getLayoutId returns 0 for it.
                        if ("layout/tutorial_tap_0".equals(tag)) {
                            return new ItemLottieBindingImpl(view);
                        }
                        throw new IllegalArgumentException("The tag for tutorial_tap is invalid. Received: " + tag);
                    }
                }
            }
        }
        // Reached for layout ids missing from layoutIds and for a group-1 id with no case. A known
        // id with a bad or absent tag never gets here, because it throws first.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The length check guards the views[0] read below; an empty array returns null without
        // even looking up the layout.
        if(views.length == 0) {
            return null;
        }
        // Same lookup as the single-view overload; 0 means the layout is not one of the 57.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only known layouts have their first view's tag checked. A null tag throws, as in getDataBinder().
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                // Thrown only when the first view lacks a tag; tags of later views in the array
                // are never read.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, so this overload yields null for any layout,
        // known or not; its only visible effect is the missing-tag exception.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The reverse of layoutIds for DataBindingUtil.bind: a root tag "layout/<name>_0" gives the
        // layout id, anything else 0.
        if (tag == null) {
            // Returning before the lookup gives the same 0 that a HashMap miss would produce.
            return 0;
        }
        // Lookup is by exact string, so the tag must be the full "layout/<name>_0" form; for
        // instance "layout/activity_model_0" gives R.layout.model_screen, while
        // "layout/model_screen_0" gives 0.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        // The Integer is unboxed only after the null check; unboxing the result of a missed lookup
        // directly would throw NullPointerException.
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an absent key, so only 0 yields a name, "_all"; every
        // other id returns null.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Holder class: its static block runs the first time sKeys is touched, so the table is built
     * on the first convertBrIdToString call, and Java class initialization runs that block once.
     */
    private static class InnerBrLookup {
        // Only BR._all (0) is known; no bindable variable of these layouts has a BR id in the code.
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            // BR id 0 maps to the name "_all"; convertBrIdToString(0) returns it.
            sKeys.put(0, "_all");
        }
    }

    /**
     * Another holder initialized on first use, here by getLayoutId when it gets a non-null tag. It
     * is kept apart from layoutIds because it is keyed by tag strings rather than resource ids.
     */
    private static class InnerLayoutIdLookup {
        // Same 57 layouts and ids as layoutIds above, keyed by the tag each case accepts.
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(57);

        static {
            // Each tag here must equal, character for character, the literal its case compares
            // against, or getLayoutId and getDataBinder will disagree about the same layout.
            sKeys.put("layout/activity_about_0", R.layout.activity_about);
            sKeys.put("layout/activity_adapty_0", R.layout.activity_adapty);
            sKeys.put("layout/activity_claim_0", R.layout.activity_claim);
            sKeys.put("layout/activity_influencer_0", R.layout.activity_influencer);
            sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
            sKeys.put("layout/activity_invite_0", R.layout.activity_invite);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            // This tag maps back to R.layout.model_screen, the layoutIds key for internal id 8.
            sKeys.put("layout/activity_model_0", R.layout.model_screen);
            sKeys.put("layout/activity_partner_0", R.layout.activity_partner);
            sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
            sKeys.put("layout/activity_promo_0", R.layout.activity_promo);
            sKeys.put("layout/activity_referal_0", R.layout.activity_referal);
            sKeys.put("layout/activity_region_0", R.layout.activity_region);
            sKeys.put("layout/activity_save_route_0", R.layout.activity_save_route);
            // The activity_settings tag maps back to R.layout.settings, the key for internal id
            // 15.
            sKeys.put("layout/activity_settings_0", R.layout.settings);
            // The activity_spalsh tag maps back to R.layout.single_text, the key for internal id
            // 16.
            sKeys.put("layout/activity_spalsh_0", R.layout.single_text);
            sKeys.put("layout/activity_stories_0", R.layout.activity_stories);
            sKeys.put("layout/activity_style_0", R.layout.activity_style);
            sKeys.put("layout/activity_unlock_model_0", R.layout.activity_unlock_model);
            sKeys.put("layout/activity_video_0", R.layout.activity_video);
            sKeys.put("layout/bottom_sheet_delete_0", R.layout.bottom_sheet_delete);
            sKeys.put("layout/bottom_sheet_feedback_0", R.layout.bottom_sheet_feedback);
            sKeys.put("layout/bottom_sheet_location_0", R.layout.bottom_sheet_location);
            sKeys.put("layout/bottom_sheet_logout_0", R.layout.bottom_sheet_logout);
            // The bottom_sheet_notes tag maps back to R.layout.text_bottom, the key for internal
            // id 25.
            sKeys.put("layout/bottom_sheet_notes_0", R.layout.text_bottom);
            sKeys.put("layout/bottom_sheet_resolution_0", R.layout.bottom_sheet_resolution);
            sKeys.put("layout/bottom_sheet_route_0", R.layout.bottom_sheet_route);
            sKeys.put("layout/bottom_sheet_signin_0", R.layout.bottom_sheet_signin);
            sKeys.put("layout/bottomsheet_watermark_0", R.layout.bottomsheet_watermark);
            sKeys.put("layout/cancel_alert_0", R.layout.cancel_alert);
            // The color_dialogue tag maps back to R.layout.recycler_binding2, the key for internal
            // id 31.
            sKeys.put("layout/color_dialogue_0", R.layout.recycler_binding2);
            // The congratulations tag maps back to R.layout.route_header, the key for internal id
            // 32.
            sKeys.put("layout/congratulations_0", R.layout.route_header);
            sKeys.put("layout/delete_layout_0", R.layout.delete_layout);
            // The invite_model tag maps back to R.layout.model_controls, the key for internal id
            // 34.
            sKeys.put("layout/invite_model_0", R.layout.model_controls);
            // The item_model tag maps back to R.layout.card_images, the key for internal id 35.
            sKeys.put("layout/item_model_0", R.layout.card_images);
            sKeys.put("layout/item_model1_0", R.layout.item_model1);
            sKeys.put("layout/item_model_pro_card_0", R.layout.item_model_pro_card);
            sKeys.put("layout/item_path_0", R.layout.item_path);
            sKeys.put("layout/item_path1_0", R.layout.item_path1);
            sKeys.put("layout/item_rate_card_0", R.layout.item_rate_card);
            sKeys.put("layout/item_saved_route_0", R.layout.item_saved_route);
            sKeys.put("layout/item_search_result_0", R.layout.item_search_result);
            sKeys.put("layout/item_signin_0", R.layout.item_signin);
            sKeys.put("layout/item_slider_pro_0", R.layout.item_slider_pro);
            sKeys.put("layout/item_style_0", R.layout.item_style);
            sKeys.put("layout/item_style_pro_card_0", R.layout.item_style_pro_card);
            sKeys.put("layout/no_internet_0", R.layout.no_internet);
            sKeys.put("layout/pro_alert_0", R.layout.pro_alert);
            sKeys.put("layout/rating_bar_0", R.layout.rating_bar);
            sKeys.put("layout/region_item_0", R.layout.region_item);
            sKeys.put("layout/save_route_0", R.layout.save_route);
            sKeys.put("layout/share_layout_0", R.layout.share_layout);
            sKeys.put("layout/subscription_indian_model_0", R.layout.subscription_indian_model);
            // The subscription_model tag maps back to R.layout.title_item, the key for internal id
            // 54.
            sKeys.put("layout/subscription_model_0", R.layout.title_item);
            sKeys.put("layout/tutorial_drag_0", R.layout.tutorial_drag);
            sKeys.put("layout/tutorial_hold_0", R.layout.tutorial_hold);
            sKeys.put("layout/tutorial_tap_0", R.layout.tutorial_tap);
        }
    }
}
