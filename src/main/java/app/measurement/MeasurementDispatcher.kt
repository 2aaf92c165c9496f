/*
 * Bundles several small callbacks in one class. get supplies a new single-thread executor wrapped
 * in an ExecutorSupplier, onAnalyticsUnavailable writes a debug line when analytics is absent, and
 * flagValue returns one measurement flag chosen by selector. The companion builds a
 * ViewModelProvider from a store owner. It takes the factory and the creation extras from the
 * owner when the owner has defaults, and falls back otherwise.
 */
package app.measurement

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.gms.internal.measurement.zzpb
import com.google.android.gms.internal.measurement.zzpk
import com.google.android.gms.internal.measurement.zzpt
import com.google.android.gms.internal.measurement.zzqo
import events.EventHandler
import executor.ExecutorSupplier
import factories.DefaultFactoryHolder
import flags.FlagSource
import viewmodel.EmptyExtras
import viewmodel.Extras
import viewmodel.ViewModelFactoryOwner
import java.util.concurrent.Executors

class MeasurementDispatcher(val selector: Int) :
    ValueSupplier,
    EventHandler,
    ViewModelFactoryOwner,
    FlagSource {

    /**
     * Each call creates a fresh single-thread executor, so repeated calls never share a thread.
     */
    override fun get(): Any = ExecutorSupplier(Executors.newSingleThreadExecutor(), 2)
    override fun onAnalyticsUnavailable(bundle: Bundle?) {
        // The message is written only when this tag is loggable at the requested level.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }
    // The selector picks which measurement flag this instance reads
    override fun flagValue(): Any = when (selector) {
        // Selectors 0 through 21 each map to one flag, and any other value, negative ones
        // included, falls to the last branch. Some branches convert their flag with toInt before
        // it is boxed as Any, so callers get mixed result types depending on the selector.
        0 -> zzpb.zzad()
        1 -> zzpb.zzac().toInt()
        2 -> zzpb.zzg()
        3 -> zzpb.zzm().toInt()
        4 -> zzpb.zzy()
        5 -> zzqo.zzf()
        6 -> zzpt.zzb()
        7 -> zzqo.zzb()
        8 -> zzqo.zza()
        9 -> zzpb.zzn().toInt()
        10 -> zzpb.zzc().toInt()
        11 -> zzpb.zzO()
        12 -> zzpb.zzag()
        13 -> zzpb.zzi().toInt()
        14 -> zzpb.zzan()
        15 -> zzpb.zzf()
        16 -> zzpb.zzas()
        17 -> zzpk.zzb()
        18 -> zzpb.zzT().toInt()
        19 -> zzpb.zzK().toInt()
        20 -> zzpb.zzp().toInt()
        21 -> zzpb.zzat()
        else -> zzpb.zzu().toInt()
    }

    companion object {
        // Uses the owner's own factory and extras when it provides defaults
        @JvmStatic
        fun createViewModelProvider(
            viewModelStoreOwner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelProviderFactory else DefaultFactoryHolder.factory,
        ): ViewModelProvider {
            // Extras use the same owner check as the default factory. A caller-supplied factory
            // therefore still receives the owner's default extras whenever the owner has them.
            val extras: Extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelCreationExtras else EmptyExtras.instance

            return ViewModelProvider(viewModelStoreOwner.viewModelStore, factory, extras)
        }
    }
}
