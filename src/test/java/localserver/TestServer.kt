package localserver

/**
 * The local server for tests: started once per test class loader on a free port, and named in the
 * setting youbeier.server. Touch [url] from @BeforeClass, before App.onCreate reads the setting.
 */
object TestServer {
    val url: String by lazy { LocalServer.start(0).also { System.setProperty("youbeier.server", it) } }
}
