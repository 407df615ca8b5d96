package unnamed;

import java.io.File;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a test class inside MicroEmulator as the phone runs the game: the emulator starts
 * chix.Chix headless, and each test runs on a copy of the test class loaded by the MIDlet's own
 * class loader, so that it reaches the running game's classes. The emulator drops annotations
 * when it loads a class, so the tests are found on the class JUnit loaded and run by name on the
 * copy; no @Before or @After. Each test class runs in a JVM of its own (see pom.xml).
 */
public class EmulatorRunner extends BlockJUnit4ClassRunner {

    private static ClassLoader midletLoader;
    private final Class<?> copy;

    public EmulatorRunner(Class<?> test) throws Exception {
        super(test);
        this.copy = start().loadClass(test.getName());
    }

    private static synchronized ClassLoader start() {
        if (midletLoader == null) {
            Headless.main(new String[] {"--quiet", "--appclassloader", "delegating",
                    "--appclasspath", "target/classes" + File.pathSeparator + "target/test-classes", "chix.Chix"});
            midletLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        }
        return midletLoader;
    }

    @Override
    protected Object createTest() throws Exception {
        return this.copy.newInstance();
    }

    @Override
    protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                new FrameworkMethod(EmulatorRunner.this.copy.getMethod(method.getName())).invokeExplosively(test);
            }
        };
    }
}
