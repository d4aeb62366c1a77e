/*
 * Copies the two schemas into xsd/ under a temporary folder and runs each generator's main in a
 * separate JVM there. It then checks that four of the sources written under src/ match the
 * committed model classes exactly.
 */
package com.calravio.workflow.baan.model.generator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The generators, run from their main in a folder holding xsd/, make the committed model classes. */
public class GeneratorsTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private void run(Class generator) throws Exception {
        // Uses the same java binary and class path as the test, with the temporary folder as the
        // working directory. Output is inherited so generator errors show up.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), generator.getName())
            .directory(tmp.getRoot()).inheritIO().start();
        // A non-zero exit code fails the test before any files are compared.
        assertEquals(0, p.waitFor());
    }

    @Test public void generateTheModelClassesFromTheSchemas() throws Exception {
        Path xsd = tmp.newFolder("xsd").toPath();
        for (String name : new String[] {"baan.xsd", "baanFields.xsd"})
            Files.copy(Paths.get("007_baan/xsd", name), xsd.resolve(name));
        run(GenerateBaanModel.class);
        run(GenerateBaanFieldsModel.class);

        String xml = "com/calravio/workflow/baan/model/xml/";
        for (String name : new String[] {"WORKFLOW", "SUBSESSIONDescriptor", "SESSIONFIELDS", "FIELDDescriptor"})
            assertEquals(name, new String(Files.readAllBytes(Paths.get("007_baan/src/main/java", xml, name + ".java"))),
                new String(Files.readAllBytes(new File(tmp.getRoot(), "src/" + xml + name + ".java").toPath())));
    }
}
