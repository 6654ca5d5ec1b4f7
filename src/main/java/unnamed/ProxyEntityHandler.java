/*
 * Decodes proxy data for proxy entities and proxy objects: class id, flags and version, a
 * bit-exact binary blob, string data on R2007 and newer, then object references. readProxyData is
 * static so that ProxyObjectHandler can reuse it. readBinaryData packs a bit count into bytes and
 * hands the size and buffer to a setter.
 */
package unnamed;

import de.torrino.ac.database.ProxyData;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.ObjectEntry;
import de.torrino.util.debug.Debug;

import java.io.IOException;

// @objectType("ACAD_PROXY_ENTITY")
// @classId(498)
// @className("AcDbProxyEntity")
class ProxyEntityHandler extends AbstractObjectReader<de.torrino.ac.database.ProxyEntity> {
	@Override
	public de.torrino.ac.database.ProxyEntity createObject(DwgReader reader) {
		return new de.torrino.ac.database.ProxyEntity(reader.getDrawing());
	}

	@Override
	public void readFields(DwgReader reader, ObjectRecordView recordView, de.torrino.ac.database.ProxyEntity proxyEntity) {
		readProxyData(reader, recordView, proxyEntity.getProxyData(), proxyEntity.getHandle().getValue());
	}

	static void readProxyData(DwgReader reader, ObjectRecordView recordView, ProxyData proxyEntity, long handle) {
		proxyEntity.setObjectClassId((short)reader.readBitLong());
		if (reader.isR2018AndNewer()) {
			proxyEntity.setFlags(reader.readBitShort());
			proxyEntity.setVersion(reader.readBitLong());
		} else {
			// Before R2018, flags and version share one BitLong: 0x00030001 gives flags 1 from the
			// low half and version 3 from the high half.
			int flags = reader.readBitLong();
			proxyEntity.setFlags(flags & 0xFFFF);
			proxyEntity.setVersion((flags >>> 16) & 0xFFFF);
		}
		proxyEntity.setExtraFlag(reader.readBool());
		// The binary blob runs from the current position up to the start of the string stream, so
		// this size is in bits.
		long dataSize = recordView.getStringStreamPosition().getRawBits() - reader.getPosition().getRawBits();
		readBinaryData(reader, dataSize, proxyEntity::setBinaryData);
		if (reader.isR2007AndNewer()) {
			dataSize = recordView.getStringStreamSize();
			if (dataSize > 0) {
				readBinaryData(reader, dataSize, proxyEntity::setStringData);
			}
		}
		try {
			if (false) {
				// readHandle does not declare its IOException, this keeps the catch below legal
				throw new IOException();
			}
			// References are read until readHandle throws IOException, which is the only way this
			// loop ends.
			while (true) {
				ObjectEntry hd = reader.readHandle(handle);
				proxyEntity.addObjectReference(hd.getType(), hd.getHandle());
			}
		} catch (IOException ignore) {
		}
	}
	private static void readBinaryData(DwgReader reader, long dataSize, BiConsumer2<Long, byte[]> consumer) {
		if (dataSize < 0) {
			Debug.error("Invalid size for binary data: %0", dataSize);
			return;
		}
		// Bits are rounded up to whole bytes. For 21 bits, 3 bytes are needed with rest 5: two
		// full bytes are read, then 5 bits are shifted left by 3 into the high end of the last
		// byte.
		long l = (dataSize + 7) / 8;
		if (l > Integer.MAX_VALUE) {
			Debug.error("Too many bytes for binary data: %0", l);
			return;
		}
		byte[] buffer = new byte[(int)l];
		int rest = ((int)dataSize) % 8;
		if (rest == 0) {
			reader.readBytes(buffer);
		} else {
			reader.readBytes(buffer, 0, buffer.length - 1);
			int last = reader.readBits(rest);
			buffer[buffer.length - 1] = (byte)(last << (8 - rest));
		}
		consumer.consumeBoth(Long.valueOf(dataSize), buffer);
	}

	@Override
	public String getObjectName() {
		return "ACAD_PROXY_ENTITY";
	}
	@Override
	public Integer getClassNumber() {
		return Integer.valueOf(498);
	}

	@Override
	public String getClassName() {
		return "AcDbProxyEntity";
	}
}
