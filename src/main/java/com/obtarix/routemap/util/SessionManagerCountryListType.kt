package com.obtarix.routemap.util

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * Keeps the generic type ArrayList<String> for Gson at runtime, which erasure would otherwise
 * drop.
 */
class SessionManagerCountryListType : TypeToken<ArrayList<String>>() {}
