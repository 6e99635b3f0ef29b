/*
 * Takes the ApiService injected into ChildrenActivity and shows that it reads the stored token at
 * each call: the same instance gets 401 before signIn and the category names after it.
 */
package com.app.apnaschoolapp

import com.app.apnaschoolapp.activity.ChildrenActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class NetworkTest : AppTest() {
    @Test
    fun injectedApiServiceSendsTheStoredToken() {
        val api = Robolectric.buildActivity(ChildrenActivity::class.java).setup().get().apiService
        assertEquals(401, runBlocking { api.getAllCategories() }.code())
        signIn("9123456780")
        val categories = runBlocking { api.getAllCategories() }.body()!!.data
        assertEquals(listOf("Exam", "Fees", "Holiday"), categories.map { it.name })
    }
}
