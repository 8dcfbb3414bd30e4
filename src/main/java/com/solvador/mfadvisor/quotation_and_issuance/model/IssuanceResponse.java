/*
 * Reads an issuance reply, given as a W3C DOM Document, into seven string fields. The constructor
 * finds the first "data" element and walks its direct child nodes. Each child that has a first
 * child goes to parseField, which picks a setter by the child's tag name. Tag names must match
 * exactly and in lower case, so "claimcode" fills claimCode, and any tag not listed is ignored.
 * Fields the reply does not carry stay null.
 */
package com.solvador.mfadvisor.quotation_and_issuance.model;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IssuanceResponse implements Serializable {
    private String document;
    private String status;
    private String claimCode;
    private String policy;
    private String reference;
    private String errorCode;
    private String message;

	/**
	 * Only the first "data" element is read, and its direct children are mapped by tag name. A
	 * field with no child node stays null. A missing data element throws; that exception is
	 * printed and every field stays null.
	 */
	public IssuanceResponse(Document doc) {
		try {
            NodeList dataList = doc.getElementsByTagName("data");
            NodeList node = dataList.item(0).getChildNodes();
            int fieldsCnt = node.getLength();
            for (int i = 0; i < fieldsCnt; ++i) {
                Node valNode = node.item(i);
                String nodeValue = valNode.getNodeName();
                Node firstChild = valNode.getFirstChild();
                // Text nodes between elements, named "#text", have no children, so this check
                // skips them. For an element child, only its first child's value is kept: a
                // plain-text element gives its text, while an element whose first child is another
                // element gives null from getNodeValue.
                if (firstChild != null) parseField(nodeValue, firstChild);
            }
		} catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * If a tag appears more than once, each match calls the setter again, so the last occurrence
     * wins.
     */
    private void parseField(String nodeValue, Node firstChild) throws Exception {
        switch (nodeValue) {
            case "status":
                setStatus(firstChild.getNodeValue());
                break;
            case "policy":
                setPolicy(firstChild.getNodeValue());
                break;
            case "document":
                setDocument(firstChild.getNodeValue());
                break;
            case "reference":
                setReference(firstChild.getNodeValue());
                break;
            case "claimcode":
                setClaimCode(firstChild.getNodeValue());
                break;
            case "errorcode":
                setErrorCode(firstChild.getNodeValue());
                break;
            case "message":
                setMessage(firstChild.getNodeValue());
                break;
        }
    }

    public String getDocument ()
	{
		return document;
	}

	public void setDocument (String document)
	{
		this.document = document;
	}

	public String getStatus ()
	{
		return status;
	}

	public void setStatus (String status)
	{
		this.status = status;
	}

    public void setClaimCode(String claimCode) {
        this.claimCode = claimCode;
    }

	public String getPolicy()
	{
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

    public String getErrorCode() {
        return errorCode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getMessage() {
        return message;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
	public String toString()
	{
		// The summary lists all seven fields in this fixed order, and unset ones print as "null".
		return "ClassPojo [document = "+ document +", status = "+ status +", claimcode = "+ claimCode +", policy = "+ policy +", reference = "+ reference +", errorcode = "+ errorCode +", message = "+ message +"]";
	}

}
