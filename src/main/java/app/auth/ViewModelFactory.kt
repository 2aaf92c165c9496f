/*
 * Creates auth objects on demand, chosen by the kind number fixed at construction. Kinds 0 and 3
 * to 8 wrap the repository from AuthProviders in a view model, and kind 1 returns the one shared
 * AuthenticationRepository. Kind 2 builds an AuthStore, and any other kind gives a
 * DefaultAuthViewModel. Every invoke() builds a new object except for kind 1.
 */
package app.auth

import app.authentication.AuthenticationRepository
import app.store.AuthStore
import app.viewmodels.AuthSessionViewModel
import app.viewmodels.ClearJwtViewModel
import app.viewmodels.ClearVisitorViewModel
import app.viewmodels.DefaultAuthViewModel
import app.viewmodels.FetchAuthViewModel
import app.viewmodels.JwtAuthViewModel
import app.viewmodels.SubmitJwtViewModel
import app.viewmodels.VisitorDataViewModel

class ViewModelFactory(private val kind: Int) : () -> Any? {
  /**
   * There are ten prebuilt factories, one for each kind from 0 to 9; factory9 has no branch of its
   * own and falls through to else.
   */
  companion object {
    val factory0 = ViewModelFactory(0)
    val factory1 = ViewModelFactory(1)
    val factory2 = ViewModelFactory(2)
    val factory3 = ViewModelFactory(3)
    val factory4 = ViewModelFactory(4)
    val factory5 = ViewModelFactory(5)
    val factory6 = ViewModelFactory(6)
    val factory7 = ViewModelFactory(7)
    val factory8 = ViewModelFactory(8)
    val factory9 = ViewModelFactory(9)
  }
  override fun invoke(): Any? = when (kind) {
    0 -> {
      val repository = AuthProviders.authenticationRepository()
      AuthSessionViewModel(repository)
    }
    // The lock makes the null check and the store a single step, so two threads calling at once
    // cannot each create a repository. The first call creates and stores it, and later calls
    // return the same one.
    1 -> synchronized(AuthenticationRepository.lock) {
      var instance = AuthenticationRepository.instance
      if (instance == null) {
        instance = AuthenticationRepository()
        AuthenticationRepository.instance = instance
      }
      instance
    }
    2 -> {
      AuthProviders.authenticationRepository()
      AuthStore(28)
    }
    3 -> {
      val repository = AuthProviders.authenticationRepository()
      JwtAuthViewModel(repository)
    }
    4 -> {
      val repository = AuthProviders.authenticationRepository()
      FetchAuthViewModel(repository)
    }
    5 -> {
      val repository = AuthProviders.authenticationRepository()
      ClearVisitorViewModel(repository)
    }
    6 -> {
      val repository = AuthProviders.authenticationRepository()
      SubmitJwtViewModel(repository)
    }
    7 -> {
      val repository = AuthProviders.authenticationRepository()
      ClearJwtViewModel(repository)
    }
    8 -> {
      val repository = AuthProviders.authenticationRepository()
      VisitorDataViewModel(repository)
    }
    else -> {
      val repository = AuthProviders.authenticationRepository()
      DefaultAuthViewModel(repository)
    }
  }
}
