/*
 * Reads the session catalogue under stubs/studio through the static lookups of BaanFieldsModel.
 * The model handed to each lookup points SERVERURL at that folder as a file URL, and its
 * PRODUCTTYPE picks the subfolder. Packages and modules come back colon-joined, sessions and
 * fields as lists of generated XML objects, and a missing file raises BaanModelException.
 */
package com.calravio.workflow.baan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravio.workflow.baan.model.xml.FIELD;
import com.calravio.workflow.baan.model.xml.SESSION;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The session catalogue of the Baan nodes, as the designer finds it in its install folder. */
public class BaanFieldsModelTest
{
    static GenericBaanModel modelOn(String installDir, String productType) {
        GenericBaanModel model = new GenericBaanModel();
        // Gives the absolute path of the folder, so the lookups work from any working directory.
        model.setServerInfo("SERVERURL", "file://localhost/" + new File(installDir).getAbsolutePath());
        // Client.BAANV. maps to SessionInfo/BaanERP and Client.SSA_LN. to SessionInfo/ERPLN, as
        // the path assertions show.
        model.setServerInfo("PRODUCTTYPE", productType);
        return model;
    }

    @Test public void readsPackagesModulesSessionsAndFields() throws Exception {
        GenericBaanModel model = modelOn("stubs/studio", "Client.BAANV.");
        // Constructed before the static calls, so that what an earlier test read is forgotten.
        new BaanFieldsModel();
        String[] packages = BaanFieldsModel.getPckgList("en", model).split(":");
        // Sorted because the test does not rely on the order of the colon-joined list.
        Arrays.sort(packages);
        assertEquals(Arrays.asList("tc", "td"), Arrays.asList(packages));
        String[] modules = BaanFieldsModel.getModules("td", true, "en", model).split(":");
        Arrays.sort(modules);
        assertEquals(Arrays.asList("pur", "sls"), Arrays.asList(modules));
        ArrayList sessions = BaanFieldsModel.getSessions("td", "sls", "en", model);
        assertEquals("tdsls4100m000", ((SESSION) sessions.get(0)).getID());

        // Empty package and module search every session: "print" matches one, while "sales" within
        // td/sls matches two.
        ArrayList found = BaanFieldsModel.descSearch("print", "", "", "en", model);
        assertEquals(1, found.size());
        assertEquals("Print Sales Orders", ((SESSION) found.get(0)).getDESC());
        assertEquals(2, BaanFieldsModel.descSearch("sales", "td", "sls", "en", model).size());

        ArrayList fields = BaanFieldsModel.getSessionFields("tdsls4100m000", model);
        FIELD order = (FIELD) fields.get(0);
        assertEquals("tdsls400.orno", order.getID());
        assertEquals("tcorno", order.getDOMAIN());
        assertEquals(1, order.getMANDATORY());
        assertEquals(2, order.getEDITABLE());
        // The name is built with a double slash before sessions.xml, and the test expects exactly
        // that ending.
        assertTrue(BaanFieldsModel.getSessionsXmlFileName(model).endsWith("SessionInfo/BaanERP/data//sessions.xml"));
    }

    @Test public void aMissingFileGivesTheBundlesMessage() throws Exception {
        new BaanFieldsModel();
        try {
            BaanFieldsModel.getSessionFields("tdxxx0000m000", modelOn("stubs/studio", "Client.SSA_LN."));
            fail("read a missing session file");
        } catch (BaanModelException e) {
            // The message is the bundle's field info error, then "::", then the path of the
            // missing session file.
            assertTrue(e.getMessage(), e.getMessage().contains(Resources.get("BaanModel.ERRORMESSAGE_FIELDINFOERROR") + "::"));
            assertTrue(e.getMessage(), e.getMessage().endsWith("SessionInfo/ERPLN/data/tdxxx0000m000.xml"));
        }
    }
}
