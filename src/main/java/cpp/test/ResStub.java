/*
 * An empty final class with no fields or methods.
 */
package cpp.test;

public final class ResStub
{
}
