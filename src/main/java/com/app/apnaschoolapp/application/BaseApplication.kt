package com.app.apnaschoolapp.application

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

// We need this annotation, it is used to trigger Hilt's code generation,
// including a base class for the application which serves as the application-level dependency container.
@HiltAndroidApp
class BaseApplication : Application() {

    /**
     * Only delegates to the superclass; Hilt setup comes from the annotation.
     */
    override fun onCreate() {
        super.onCreate()
    }
}
