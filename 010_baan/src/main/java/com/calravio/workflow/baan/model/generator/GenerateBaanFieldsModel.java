/*
 * Runs Castor's source generator once to turn the schema xsd/baanFields.xsd into Java classes in
 * package com.calravio.workflow.baan.model.xml, written under the src directory. main configures a
 * FieldInfoFactory and the static SourceGenerator, then calls generateSource; both paths are
 * relative to the working directory.
 */
package com.calravio.workflow.baan.model.generator;

import java.io.File;
import java.io.FileNotFoundException;

import org.exolab.castor.builder.FieldInfoFactory;
import org.exolab.castor.builder.SourceGenerator;

public class GenerateBaanFieldsModel {

	static SourceGenerator srcGen = null;
	
	static final String PLATFORM = "baan";
	static final String PACKAGE = "com.calravio.workflow.baan.model.xml";
	static final String FS = File.separator;
	static final String XSD_FILE = "xsd" + File.separator + "baanFields.xsd";
	static final String BINDING_FILE  = "src" + FS + "com" + FS + "calravio" + FS + "workflow" + FS + "baan" + FS + "model" + FS + "generator" + FS + "binding.xml";
	
	
	public static void main(String[] args) {
		
		System.out.println("Starting Generator...");

		// The "arraylist" argument picks the collection type used for repeated schema elements.
		FieldInfoFactory aFieldInfoFactory = new FieldInfoFactory("arraylist");
		aFieldInfoFactory.setCreateExtraMethods(true);

		srcGen = new SourceGenerator(aFieldInfoFactory);
		srcGen.setCreateMarshalMethods(true);
		srcGen.setVerbose(true);
		srcGen.setGenerateImportedSchemas(true);
		srcGen.setDestDir("src");
		srcGen.setEqualsMethod(true);

		
		try {
			srcGen.generateSource(XSD_FILE, PACKAGE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("... Generator Finished");


	}

}
