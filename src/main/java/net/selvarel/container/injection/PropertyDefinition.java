/*
 * Generic class with two type parameters that declares no members.
 */
package net.selvarel.container.injection;

public class PropertyDefinition<T, K> {

}
