/*
 * The login cookie survives a client rebuild and an app restart, and is gone once cleared.
 */
package com.tortavo.framework.net

import com.tortavo.framework.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersistentCookieJarTest {

    /**
     * Code 0 makes every reply a success envelope whose message echoes the Cookie header the
     * client sent.
     */
    private val server = TestServer(0)

    @After
    fun stop() = server.stop()

    /**
     * Returns the raw body of /echo, so the assertions compare the whole envelope string.
     */
    private fun cookieSent(api: TestServer.Api) = api.echo().execute().body()!!.string()

    @Test
    fun keepsTheLoginCookieUntilCleared() {
        val api = server.restartNet()
        // The login reply sets SESSION=abc. Closing the body releases the connection.
        api.login().execute().body()?.close()
        // Rebuilding the client must not lose the cookie.
        NetManager.getInstance().resetClient()
        assertEquals("""{"code":0,"message":"SESSION=abc"}""", cookieSent(NetManager.getInstance().create(TestServer.Api::class.java)))
        // restartNet clears the NetManager singleton and builds a new one, so the cookie must
        // outlive the old instance.
        assertEquals("""{"code":0,"message":"SESSION=abc"}""", cookieSent(server.restartNet()))

        NetManager.getInstance().removeCookie()
        // After removeCookie no Cookie header is sent, so the echoed message is empty.
        assertEquals("""{"code":0,"message":""}""", cookieSent(server.restartNet()))
    }
}
