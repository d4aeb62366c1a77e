// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): reads the server's
// configuration files, kept in the Config folder of the document store, and a DataSourceDefinition.xml:
// <DataSources><DataSource name=""><property name="" type="String">value</property>...</DataSource></DataSources>.
package com.fujitsu.iflow.common;

import com.fujitsu.iflow.model.wfadapter.DocRepository;

import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataSourceConfParser
{
    private final Document definition;

    private DataSourceConfParser(Document definition)
    {
        this.definition = definition;
    }

    public static DataSourceConfParser getInstance(String definitionFile) throws Exception
    {
        return new DataSourceConfParser(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(definitionFile)));
    }

    /** The properties (UserName, Password, URL, DriverClassName ...) of the data source. */
    public Hashtable getDsProperties(String dataSourceName)
    {
        Hashtable properties = new Hashtable();
        NodeList sources = definition.getElementsByTagName("DataSource");
        for (int i = 0; i < sources.getLength(); i++)
        {
            Element source = (Element) sources.item(i);
            if (!source.getAttribute("name").equals(dataSourceName))
                continue;
            NodeList props = source.getElementsByTagName("property");
            for (int j = 0; j < props.getLength(); j++)
                properties.put(((Element) props.item(j)).getAttribute("name"), props.item(j).getTextContent().trim());
        }
        return properties;
    }

    public static Document getXmlConfigFileDocument(DocRepository repository, String fileName) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(repository.checkOut("\\Config\\" + fileName, false));
    }
}
