// PostHog keeps its Gson adapters module-internal; this app-side copy of its serializer setup uses them as they are.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package net.jalvovia

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.posthog.internal.GsonDateTypeAdapter
import com.posthog.internal.replay.GsonRREventTypeSerializer
import com.posthog.internal.replay.GsonRRIncrementalSourceSerializer
import com.posthog.internal.replay.GsonRRMouseInteractionsSerializer
import com.posthog.internal.replay.RREventType
import com.posthog.internal.replay.RRIncrementalSource
import com.posthog.internal.replay.RRMouseInteraction
import com.posthog.PostHogConfig as SdkConfig
import java.util.Date

/**
 * Builds one Gson instance per provider, with every type adapter sharing the same config.
 */
internal class GsonProvider(config: SdkConfig) {
    val gson: Gson = GsonBuilder().apply {
        setObjectToNumberStrategy(LenientNumberAdapter())
        // registerTypeAdapter returns the builder, so setLenient applies to the whole Gson
        // instance and lets it read malformed JSON such as unquoted names or single-quoted
        // strings.
        registerTypeAdapter(Date::class.java, GsonDateTypeAdapter(config)).setLenient()
        // The three replay enum types get their own serializers, each built with the same config.
        registerTypeAdapter(RREventType::class.java, GsonRREventTypeSerializer(config))
        registerTypeAdapter(RRIncrementalSource::class.java, GsonRRIncrementalSourceSerializer(config))
        registerTypeAdapter(RRMouseInteraction::class.java, GsonRRMouseInteractionsSerializer(config))
    }.create()
}
