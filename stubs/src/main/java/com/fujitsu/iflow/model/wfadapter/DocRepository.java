// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): the in-process
// server's document store, a folder; paths such as \attachments\a.txt name files below it. Checked-out
// copies go below a local folder; checking a locked copy in writes it back to its path and removes the
// copy, while an unlocked (read-only) copy is not checked in.
package com.fujitsu.iflow.model.wfadapter;

import com.fujitsu.iflow.model.util.ModelException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class DocRepository
{
    private final File store;
    private final File localRoot;
    private final Map<File, String> lockedCopies = new HashMap<File, String>();

    public DocRepository(File store, File localRoot)
    {
        this.store = store;
        this.localRoot = localRoot;
    }

    private static String relative(String dmsPath)
    {
        return dmsPath.replace('\\', '/').replaceFirst("^/+", "");
    }

    private File document(String dmsPath)
    {
        return new File(store, relative(dmsPath));
    }

    private File existing(String dmsPath)
    {
        File f = document(dmsPath);
        if (!f.isFile())
            throw new ModelException(14610, "No document " + dmsPath);
        return f;
    }

    private void put(String dmsPath, byte[] content, boolean overwrite) throws IOException
    {
        File f = document(dmsPath);
        if (f.exists() && !overwrite)
            throw new ModelException(14611, "Document " + dmsPath + " exists");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
    }

    public void checkInNew(String dmsPath, String localFile, boolean overwrite) throws IOException
    {
        put(dmsPath, Files.readAllBytes(new File(localFile).toPath()), overwrite);
    }

    public void checkInNew(String dmsPath, byte[] content, boolean overwrite) throws IOException
    {
        put(dmsPath, content, overwrite);
    }

    public void deleteDocument(String dmsPath)
    {
        existing(dmsPath).delete();
    }

    public File checkOut(String dmsPath, boolean lock) throws IOException
    {
        return checkOut(dmsPath, new File(localRoot, relative(dmsPath)), lock);
    }

    public File checkOut(String dmsPath, File localFile, boolean lock) throws IOException
    {
        File source = existing(dmsPath);
        localFile.getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(source.toPath(), localFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (lock)
            lockedCopies.put(localFile.getAbsoluteFile(), dmsPath);
        return localFile;
    }

    public void checkIn(String localFile) throws IOException
    {
        File local = new File(localFile).getAbsoluteFile();
        String dmsPath = lockedCopies.remove(local);
        if (dmsPath == null)
            return;
        put(dmsPath, Files.readAllBytes(local.toPath()), true);
        local.delete();
    }
}
