/*
 * Creates T lazily from the first getInstance argument under double-checked locking; later
 * arguments are ignored.
 */
package com.lantara.android.shared.util

open class SingletonHolder<out T: Any, in A>(creator: (A)->T) {
    private var creator: ((A)->T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator!!(arg).apply { instance = this; creator = null }
    }
}
