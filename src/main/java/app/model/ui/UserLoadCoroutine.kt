package app.model.ui

import app.auth.PreferenceKeyNames
import com.obtarix.routemap.model.User
import com.obtarix.routemap.ui.threeD.ModelActivity

// Loads the stored user and publishes it to the view model.
suspend fun UserLoadCoroutine(activity: ModelActivity) {
    var value = activity.viewModel
    // The nullable cast lets an absent stored user be passed on as null.
    value.mutableModelList.postValue(PreferenceKeyNames.loadUser(activity) as User?)
}
