package com.calravio.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class CallProgramXmlTest
{
    static final String XML = "<CallProgram><ProgramName> /usr/bin/report </ProgramName><Arguments>"
        + "<Argument>-v</Argument><Argument>{uda_Order}</Argument><Argument>{attch_Invoice}</Argument>"
        + "</Arguments></CallProgram>";

    @Test public void parsesConstantsAndDataItemsAndWritesThemBack() throws Exception {
        CallProgramXml xml = new CallProgramXml(XML);
        assertEquals("/usr/bin/report", xml.getProgramName());
        Iterator args = xml.getArgs().iterator();
        CallProgramXml.Argument constant = (CallProgramXml.Argument) args.next();
        CallProgramXml.Argument uda = (CallProgramXml.Argument) args.next();
        CallProgramXml.Argument attachment = (CallProgramXml.Argument) args.next();
        assertEquals("-v", constant.getValue());
        assertTrue(uda.isVariableName());
        assertEquals("Order", uda.getValue());
        assertTrue(attachment.isAttachmentName());
        assertEquals("Invoice", attachment.getValue());

        String written = xml.serializeToXml();
        assertTrue(written, written.contains("<ProgramName>/usr/bin/report</ProgramName>"));
        assertTrue(written, written.endsWith("<Arguments><Argument>-v</Argument><Argument>{uda_Order}</Argument>"
            + "<Argument>{attch_Invoice}</Argument></Arguments></CallProgram>"));
    }
}
