package s7

/** R8 name of kotlin's function type without arguments, as the decompiled callers use it. */
typealias a_2 = Function0<Any?>
