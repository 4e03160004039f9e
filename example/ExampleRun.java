import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import promoservice.PromoServiceStub;

/** Runs the README's example under Robolectric, the game's host here, against the stand-in in stubs/ and its data file. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void runTheGame() throws Exception {
        PromoServiceStub stub = new PromoServiceStub(8990, Files.readString(new File(PromoServiceStub.FOLDER, "promos.json").toPath()));
        stub.useAsHttpProxy();
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        game.setup.join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
