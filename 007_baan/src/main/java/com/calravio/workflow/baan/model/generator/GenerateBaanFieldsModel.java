package com.calravio.workflow.baan.model.generator;

import java.io.File;
import java.io.FileNotFoundException;

import org.exolab.castor.builder.FieldInfoFactory;
import org.exolab.castor.builder.SourceGenerator;

/**
 * This class is responsible for generating classes from the Baan fields xsd
 * using the Castor Source Generator.
 */
public class GenerateBaanFieldsModel {
    static SourceGenerator srcGen = null;

    final static String PLATFORM = "baan";
    final static String PACKAGE = "com.calravio.workflow." + PLATFORM +".model.xml";
    final static String FS = File.separator;
    /**
     * Relative to the working directory, e.g. "xsd/baanFields.xsd" on Unix, so the generator must
     * be started from the module root.
     */
    final static String XSD_FILE = "xsd" + FS + PLATFORM + "Fields" + ".xsd";
    final static String BINDING_FILE = "src" + FS + "com" + FS + "calravio" + FS + "workflow" + FS + PLATFORM + FS + "model" + FS + "generator" + FS + "binding.xml";

    /*
    * This is the entry point to run this code to generate the schema classes
    */
    public static void main(String[] args) {

        System.out.println("Starting Generator...");
        // "arraylist" picks the collection type Castor uses for repeated elements in the generated
        // classes.
        FieldInfoFactory fieldInfoFactory = new FieldInfoFactory("arraylist");
        fieldInfoFactory.setCreateExtraMethods(true);
        srcGen = new SourceGenerator(fieldInfoFactory);
        srcGen.setCreateMarshalMethods(true);
        srcGen.setVerbose(true);
        srcGen.setGenerateImportedSchemas(true);
        // Generated sources go under "src" relative to the working directory, in the package
        // directory of PACKAGE.
        srcGen.setDestDir("src");
        srcGen.setEqualsMethod(true);

        // Only FileNotFoundException is caught. It is printed, and the finish message still
        // appears, so check the output for a stack trace.
        try {
            srcGen.generateSource(XSD_FILE, PACKAGE);
        } catch (FileNotFoundException fnex) {
            fnex.printStackTrace();
        }
        System.out.println("... Generator Finished");
    }
}
