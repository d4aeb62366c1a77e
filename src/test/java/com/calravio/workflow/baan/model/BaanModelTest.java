/*
 * Round-trips BaanERPModel and GenericBaanModel through their XML form. erpModel sets every kind
 * of option plus one attribute and one sub-session, and both tests marshal it. GenericBaanModel
 * reads that XML, takes runtime ids and data item values, and marshals them back.
 */
package com.calravio.workflow.baan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravio.workflow.baan.model.xml.ATTRIBUTE;

import java.util.Properties;

import org.junit.Test;

public class BaanModelTest
{
    static BaanERPModel erpModel() {
        BaanERPModel model = new BaanERPModel();
        model.setProgramName("tdsls4100m000");
        model.setCompany("uda: Company");
        model.setWebUIServerUrl("http://localhost:8081/webui");
        // The XML keeps the LocaleMap key, so reading it back gives keys such as DISPLAY, not the
        // display text.
        model.setStartOption(new LocaleMap("SPECIFIC", "Specific"));
        model.setUserOption("add.set");
        model.setBrowseGroup(true);
        model.addAttribute();
        model.setAttributeID(0, "OrderNo");
        model.setAttributeBaanField(0, "tdsls400.orno");
        model.setAttributeMandatory(0, Boolean.FALSE);
        model.addSubSession();
        model.setSubSessionID(0, "tdsls4101m000");
        model.setSubSessionAuthorizationType(0, new LocaleMap("DISPLAY", "Display"));
        return model;
    }

    @Test public void marshalsAndReadsBackANodeModel() throws Exception {
        BaanERPModel model = erpModel();
        String xml = model.marshal();
        assertTrue(xml, xml.contains("WEBUISERVERURL=\"http://localhost:8081/webui\""));

        BaanERPModel reread = new BaanERPModel(xml);
        assertEquals(model, reread);
        assertEquals("Company", reread.getCompanyNumberUDA());
        assertEquals("DISPLAY", reread.getSubSessionAuthorizationTypeKey(0));
        // No default sub-session authorization was set, yet FULL_AUTHORIZATION is reported.
        assertEquals("FULL_AUTHORIZATION", reread.getDefaultSubSessionAuthorizationTypeKey());
        assertTrue(reread.validateStartOption());
        reread.setUserOption("");
        // The SPECIFIC start option is valid only with a non-empty user option.
        assertFalse(reread.validateStartOption());

        try {
            // Half of the XML must raise IllegalArgumentException rather than give an empty model.
            new BaanERPModel(xml.substring(0, xml.length() / 2));
            fail("a cut-off model was read as an empty one");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test public void runtimeCallsFillIdsAndValues() throws Exception {
        GenericBaanModel model = new GenericBaanModel(erpModel().marshal());
        model.setTemplateID("1");
        model.setProcessID("42");
        model.setActivityID("Enter order");
        Properties values = new Properties();
        values.setProperty("OrderNo", "SO-7");
        // Values are matched to attributes by data item name, so the OrderNo attribute gets SO-7.
        model.setAttributesValues(values);

        String xml = model.marshal();
        assertTrue(xml, xml.contains("<TEMPLATE ID=\"1\"/>"));
        assertTrue(xml, xml.contains("<PROCESS ID=\"42\"/>"));
        ATTRIBUTE attribute = new GenericBaanModel(xml).getAttributes()[0];
        assertEquals("SO-7", attribute.getVALUE());
        assertEquals("0", attribute.getMANDATORY());
    }
}
