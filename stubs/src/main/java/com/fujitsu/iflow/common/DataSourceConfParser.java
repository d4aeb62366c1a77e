// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): reads the server's
// configuration files, kept in the Config folder of the document store.
package com.fujitsu.iflow.common;

import com.fujitsu.iflow.model.wfadapter.DocRepository;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DataSourceConfParser
{
    public static Document getXmlConfigFileDocument(DocRepository repository, String fileName) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(repository.checkOut("\\Config\\" + fileName, false));
    }
}
