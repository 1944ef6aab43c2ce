/*
 * Stores the Application in a static field during onCreate so instance() can return it anywhere.
 * Calling instance() before then throws, because the lateinit field is still unset.
 */
package hzy.app.networklibrary.base

import android.app.Application

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: App

        @JvmStatic
        fun instance(): App = app
    }
}
