package com.calravio.workflow.baan.customformhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravio.workflow.EngineDoubles;
import com.calravio.workflow.SwingTestSupport;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;

import org.junit.Test;

public class BaanCustomFormHandlerTest
{
    private static Activity activityWithForm(String formName) {
        return EngineDoubles.activity(new Form[] {EngineDoubles.form(formName, "", null)}, null);
    }

    @Test public void refusesBaanAndLnActivitiesAndLetsOthersPass() throws Exception {
        final BaanCustomFormHandler handler = new BaanCustomFormHandler();
        StringBuilder shown = new StringBuilder();
        for (final String baanForm : new String[] {"Client.BAANIV.0", "Client.SSA_LN.0"})
            assertTrue(SwingTestSupport.closingDialogs(
                () -> handler.handleForm(null, "", activityWithForm(baanForm), null, (java.util.prefs.Preferences) null, null), shown));
        assertEquals(2, shown.toString().split("worklist").length - 1);

        assertFalse(handler.handleForm(null, "", activityWithForm("Client.callprogram.0"), null, (java.util.prefs.Preferences) null, null));
    }
}
