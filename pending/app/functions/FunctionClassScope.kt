package app.functions

import kotlin.reflect.jvm.internal.impl.descriptors.y_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.e_2
import storage.StorageManager

// Supplies the invoke function for plain and suspend function classes; other kinds get none.
internal class FunctionClassScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) : e_2(
    storageManager, containingClass
) {
    /**
     * The cast relies on l() yielding a FunctionClassDescriptor.
     */
    override fun i(): List<y_2> = when((l() as FunctionClassDescriptor).getFunctionKind()) {
        FunctionKind.Function -> listOf(InvokeFunctionDescriptor.create(l() as FunctionClassDescriptor, false))
        // Only SuspendFunction passes true to create, and plain Function passes false.
        FunctionKind.SuspendFunction -> listOf(InvokeFunctionDescriptor.create(l() as FunctionClassDescriptor, true))
        else -> emptyList()
    }
}
