/*
 * Builds a TextPair from two strings as a function object standing for TextPair's two-string
 * constructor. INSTANCE records that constructor's name, arity and JVM signature.
 */
package app.ctor

import model.TextPair

import functions.TwoArgFunction

import kotlin.jvm.internal.j_2

class ConstructorAdapter(name: String, arity: Int, flags: Int, owner: Class<*>, signature: String) : j_2(name, arity, flags, owner, signature), TwoArgFunction<String, String, TextPair> {


  override operator fun invoke(p1: String, p2: String): TextPair {
     return TextPair(p1, p2)
  }

  public companion object {
    @JvmField
    public val INSTANCE: ConstructorAdapter = ConstructorAdapter("<init>", 2, 0, TextPair::class.java, "<init>(Ljava/lang/String;Ljava/lang/String;)V")
  }
}
