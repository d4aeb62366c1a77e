/*
 * Tests three entry points of the call-program form handler. The servlet-form overload returns the
 * argument XML with each data-item reference replaced by its value. The work-list-client overload
 * launches the named program. The command-line main runs a program described by an XML argument.
 * Activity and form doubles from EngineDoubles supply the variables and the form path, and small
 * shell scripts in a temporary folder record how they were called so the test can read the result.
 */
package com.calravio.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CallProgramFormHandlerTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void servletFormPathGetsTheDataItemValues() throws Exception {
        String path = "<CallProgram><ProgramName>report</ProgramName><Arguments><Argument>{uda_Order}</Argument>"
            + "<Argument>{uda_Customer}</Argument></Arguments></CallProgram>";
        Activity activity = EngineDoubles.activity(null, new Variable[] {
            EngineDoubles.variable("Order", VariableType.INTEGER, "4711"),
            EngineDoubles.variable("Customer", VariableType.STRING, "ACME") });
        // Client.callprogram.0 is handled; with the same path, the name Client.BAANIV.0 below
        // makes handleForm return null.
        Form form = EngineDoubles.form("Client.callprogram.0", path, null);

        String handled = new CallProgramFormHandler().handleForm(form, "", activity, null, "user", "pw");

        // Each {uda_Name} is replaced by that variable's value, and the integer appears as its
        // decimal text 4711.
        assertEquals("<CallProgram><ProgramName>report</ProgramName><Arguments><Argument>4711</Argument>"
            + "<Argument>ACME</Argument></Arguments></CallProgram>", handled);
        assertNull(new CallProgramFormHandler().handleForm(EngineDoubles.form("Client.BAANIV.0", path, null),
            "", activity, null, "user", "pw"));
    }

    @Test public void workListClientRunsTheProgramWithEachDataItemAsOneArgument() throws Exception {
        File out = new File(tmp.getRoot(), "count.txt");
        // The script writes its argument count to a .part file and then renames it, so count.txt
        // appears only once its content is complete.
        File program = tmp.newFile("count.sh");
        Files.write(program.toPath(), ("#!/bin/sh\necho $# > " + out.getPath() + ".part\nmv " + out.getPath() + ".part "
            + out.getPath() + "\n").getBytes("UTF-8"));
        program.setExecutable(true);
        // The value contains a space, ACME Corp, so the argument count shows whether one data item
        // stays one argument.
        Activity activity = EngineDoubles.activity(null, new Variable[] {
            EngineDoubles.variable("Customer", VariableType.STRING, "ACME Corp") });
        // the indented layout of CallProgramXml's comment
        Form form = EngineDoubles.form("Client.callprogram.0", "<CallProgram>\n\t<ProgramName>\n\t\t" + program.getPath()
            + "\n\t</ProgramName>\n\t<Arguments>\n\t\t<Argument>\n\t\t\t{uda_Customer}\n\t\t</Argument>\n\t</Arguments>\n"
            + "</CallProgram>", null);

        // Casting the nulls picks the work-list overload; the test does not wait on this call, so
        // it polls for the output below.
        new CallProgramFormHandler().handleForm(form, "", activity, null, (Preferences) null, (Frame) null);

        // Polls up to 100 times at 50 ms each, about five seconds in all, for the renamed file.
        for (int i = 0; i < 100 && !out.exists(); i++) Thread.sleep(50);
        // A count of 1 means the space inside ACME Corp did not split the argument.
        assertEquals("1", new String(Files.readAllBytes(out.toPath()), "UTF-8").trim());
    }

    @Test public void launcherRunsTheProgramWithItsArguments() throws Exception {
        File out = tmp.newFile("out.txt");
        File program = tmp.newFile("program.sh");
        // The script echoes all of its arguments on one line into out.txt.
        Files.write(program.toPath(), ("#!/bin/sh\necho \"$@\" > " + out.getPath() + "\n").getBytes("UTF-8"));
        program.setExecutable(true);

        // main receives the whole XML as its single command-line argument.
        CallProgramFormHandler.main(new String[] {"<CallProgram><ProgramName>" + program.getPath()
            + "</ProgramName><Arguments><Argument>first</Argument><Argument>second</Argument></Arguments></CallProgram>"});

        // Runtime.exec(String) leaves the Windows-style quotes around each argument
        assertEquals("\"first\" \"second\"", new String(Files.readAllBytes(out.toPath()), "UTF-8").trim());
    }
}
