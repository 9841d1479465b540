/*
 * Startup task that runs after OemConfigInit, builds FirebaseOptions from OEMMoudle values and
 * initialises the default FirebaseApp with them. The API key comes from getClientId, the
 * application ID from getAccessKey and the project ID from getRefreshToken.
 */
package com.mm.android.ralbera.appstart.task

import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle

class FirebasePushInit : BaseInitTask() {

    override fun getDependencies(): MutableList<Class<out BaseInitTask>> {
        return mutableListOf(OemConfigInit::class.java)
    }

    /**
     * Returns false, unlike the other tasks here.
     */
    override fun isEnabled(): Boolean {
        return false
    }


    override fun execute() {
        val builder: FirebaseOptions.Builder = FirebaseOptions.Builder()
        Log.e("fcm config","ApplicationId: "+OEMMoudle.getInstance().getAccessKey()
                +",ProjectId: "+OEMMoudle.getInstance().getRefreshToken())
        builder.setApiKey(OEMMoudle.getInstance().getClientId());  //apikey
        builder.setApplicationId(OEMMoudle.getInstance().getAccessKey()); //GoogleAppId
        builder.setProjectId(OEMMoudle.getInstance().getRefreshToken()); //ProjectId
        val options: FirebaseOptions = builder.build()
        // Firebase throws an IllegalStateException if a default FirebaseApp already exists, so
        // this call must happen only once per process.
        FirebaseApp.initializeApp(application, options)
    }
}
