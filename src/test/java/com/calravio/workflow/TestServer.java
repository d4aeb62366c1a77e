package com.calravio.workflow;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** Starts the iFlow stand-in on a fresh copy of the sample definition and document store. */
public final class TestServer
{
    private TestServer() {}

    /** Copies stubs/iflow into the folder and names its definition; returns the copy's document store. */
    public static File start(File folder) throws IOException {
        Path source = Paths.get("stubs/iflow");
        try (Stream<Path> files = Files.walk(source)) {
            // Walk visits each directory before its contents, so the directories exist before
            // files are copied into them. Files.copy fails on an existing target, so the folder
            // must be empty.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = folder.toPath().resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target);
            }
        }
        // A system property, so it holds for the rest of the JVM and every later test.
        System.setProperty("iflow.server.definition", new File(folder, "iflow-server.xml").getPath());
        return new File(folder, "dms");
    }

    /** Writes a DataSourceDefinition.xml into the folder whose data source is an in-memory H2 database; returns its URL. */
    public static String defineDataSource(File folder, String dataSource) throws IOException {
        folder.mkdirs();
        // The same folder path always gives the same database. DB_CLOSE_DELAY=-1 keeps the
        // in-memory database alive after its last connection closes.
        String url = "jdbc:h2:mem:" + folder.getPath().hashCode() + ";DB_CLOSE_DELAY=-1";
        // dataSource goes into the XML unescaped, so it must not contain quotes or '<'.
        Files.write(new File(folder, "DataSourceDefinition.xml").toPath(), ("<DataSources><DataSource name=\"" + dataSource
            + "\"><property name=\"UserName\">sa</property><property name=\"Password\"></property>"
            + "<property name=\"URL\">" + url + "</property><property name=\"DriverClassName\">org.h2.Driver</property>"
            + "</DataSource></DataSources>").getBytes("UTF-8"));
        return url;
    }
}
