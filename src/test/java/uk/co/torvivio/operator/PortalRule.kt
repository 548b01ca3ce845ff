package uk.co.torvivio.operator

import org.junit.rules.ExternalResource
import uk.co.torvivio.operator.stubs.FakeAndroidKeyStore
import uk.co.torvivio.operator.stubs.PortalStub

/** The host's part for each test: the keystore stand-in and a fresh portal stand-in that Api points at. */
class PortalRule : ExternalResource() {
    lateinit var stub: PortalStub

    override fun before() {
        FakeAndroidKeyStore.install()
        stub = PortalStub.start()
        System.setProperty("torvivio.api.url", stub.baseUrl)
    }

    override fun after() {
        stub.stop()
        System.clearProperty("torvivio.api.url")
    }
}
