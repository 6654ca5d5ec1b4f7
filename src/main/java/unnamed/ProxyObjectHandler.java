/*
 * Reads proxy objects by handing their proxy data to ProxyEntityHandler.readProxyData, so proxy
 * objects and proxy entities decode the same layout. The object's handle value is passed as the
 * base for reading its references.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

// @objectType("ACAD_PROXY_OBJECT")
// @classId(499)
// @className("AcDbProxyObject")
class ProxyObjectHandler extends AbstractDbObjectReader<de.torrino.ac.database.ProxyObject> {
	@Override
	public String getObjectName() {
		return "ACAD_PROXY_OBJECT";
	}

	@Override
	public String getClassName() {
		return "AcDbProxyObject";
	}

	@Override
	public Integer getClassNumber() {
		return Integer.valueOf(499);
	}

	@Override
	protected de.torrino.ac.database.ProxyObject createObject(DwgReader reader) {
		return new de.torrino.ac.database.ProxyObject(reader.getDrawing());
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView recordView, de.torrino.ac.database.ProxyObject proxyObject) {
		ProxyEntityHandler.readProxyData(reader, recordView, proxyObject.getProxyData(), proxyObject.getHandle().getValue());
	}
}
