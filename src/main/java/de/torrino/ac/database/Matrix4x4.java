/*
 * 4x4 transform filled one value at a time through add, in row-major order. The nth value added
 * lands at index n, and mRC reads index 4R+C, so m12 returns the seventh value added. Entries not
 * yet added read as 0.0, and isFull reports when all 16 are present.
 */
package de.torrino.ac.database;

import unnamed.AbstractTransform3D;

public class Matrix4x4 extends AbstractTransform3D
{
	private final double[] values = new double[16];
	private int size = 0;

	public Matrix4x4()
	{
	}

	public boolean add(double d)
	{
		// Once 16 values are stored, further values are dropped and false is returned, so a 17th
		// call changes nothing.
		if (size == values.length)
		{
			return false; // not enough space
		}
		values[size++] = d;
		return true;
	}

	public boolean isFull()
	{
		return size == values.length;
	}

	@Override
	public double m00()
	{
		return values[0];
	}

	@Override
	public double m01()
	{
		return values[1];
	}

	@Override
	public double m02()
	{
		return values[2];
	}

	@Override
	public double m03()
	{
		return values[3];
	}

	@Override
	public double m10()
	{
		return values[4];
	}

	@Override
	public double m11()
	{
		return values[5];
	}

	@Override
	public double m12()
	{
		return values[6];
	}

	@Override
	public double m13()
	{
		return values[7];
	}

	@Override
	public double m20()
	{
		return values[8];
	}

	@Override
	public double m21()
	{
		return values[9];
	}

	@Override
	public double m22()
	{
		return values[10];
	}

	@Override
	public double m23()
	{
		return values[11];
	}

	@Override
	public double m30()
	{
		return values[12];
	}

	@Override
	public double m31()
	{
		return values[13];
	}

	@Override
	public double m32()
	{
		return values[14];
	}

	@Override
	public double m33()
	{
		return values[15];
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
