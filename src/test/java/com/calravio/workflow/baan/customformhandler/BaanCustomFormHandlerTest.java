package com.calravio.workflow.baan.customformhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravio.workflow.EngineDoubles;
import com.calravio.workflow.SwingDriver;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.worklist.Resources;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.prefs.Preferences;

import org.junit.Test;

public class BaanCustomFormHandlerTest
{
    private static Activity activityWithForm(String formName) {
        return EngineDoubles.activity(new Form[] {EngineDoubles.form(formName, "", null)}, null);
    }

    @Test public void refusesBaanAndLnActivitiesAndLetsOthersPass() throws Exception {
        final BaanCustomFormHandler handler = new BaanCustomFormHandler();
        for (final String baanForm : new String[] {"Client.BAANIV.0", "Client.SSA_LN.0"}) {
            Future<Boolean> handled = Executors.newSingleThreadExecutor().submit(
                () -> handler.handleForm(null, "", activityWithForm(baanForm), null, (Preferences) null, null));
            assertEquals(Resources.get("ERROR_NON_WORKLIST_CLIENT_ACTIVITY"),
                SwingDriver.closeMessage(Resources.get("BASE_PRODUCT_NAME")));
            assertTrue(handled.get());
        }
        assertFalse(handler.handleForm(null, "", activityWithForm("Client.callprogram.0"), null, (Preferences) null, null));
    }
}
