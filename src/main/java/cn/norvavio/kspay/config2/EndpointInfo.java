/*
 * Holds four strings that are set once in the constructor and read through getters. The class has
 * no setters, so the values stay fixed for the object's life.
 */
package cn.norvavio.kspay.config2;

public class EndpointInfo
{
	private String first;

	private String second;

	private String third;

	private String fourth;

	public EndpointInfo(String first, String second, String third, String fourth)
	{
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	public String getThird()
	{
		return third;
	}

	public String getFourth()
	{
		return fourth;
	}

	public String getSecond()
	{
		return second;
	}

	public String getFirst()
	{
		return first;
	}
}
