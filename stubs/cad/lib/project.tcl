# Stand-in for the CAD tool's project commands, as the host's and the cores' scripts use them.
#
# A project <name> lives in the folder of <name>: <name>.qpf may list its revisions, one
# 'PROJECT_REVISION = "<revision>"' a line; without it the project has the one revision <name>.
# Each revision keeps its settings in <revision>.qsf in that folder, one
# 'set_global_assignment -name <NAME> <value>' a line, then its instance assignments, one
# 'set_instance_assignment -name <NAME> <value> -to <instance>' a line. project_open reads that file,
# project_close and export_assignments write it back.

namespace eval ::cad {
    variable dir ""
    variable revision ""
    variable settings {}
    variable instances {}
}

# Assignments that may be given several times (the design files of a project); any other name
# holds one value.
proc ::cad::is_list_assignment {name} {
    return [string match -nocase *_FILE $name]
}

proc ::cad::revisions {name} {
    set dir [file dirname $name]
    set tail [file tail $name]
    set result {}
    if {[file exists $name.qpf]} {
        set f [open $name.qpf]
        foreach line [split [read $f] \n] {
            if {[regexp {^\s*PROJECT_REVISION\s*=\s*"?([^"]*)"?\s*$} $line -> rev]} {
                lappend result $rev
            }
        }
        close $f
    }
    if {[llength $result] == 0} {
        if {![file exists [file join $dir $tail.qsf]]} {
            error "Project $name does not exist"
        }
        lappend result $tail
    }
    return $result
}

# Reads a settings file into a list of {name value} pairs, in file order.
proc ::cad::read_settings {file} {
    set result {}
    set f [open $file]
    foreach line [split [read $f] \n] {
        set line [string trimright [string trim $line] ";"]
        if {$line eq "" || [string index $line 0] eq "#"} continue
        if {[lindex $line 0] ne "set_global_assignment"} continue
        set name ""
        set value ""
        set words [lrange $line 1 end]
        for {set i 0} {$i < [llength $words]} {incr i} {
            set word [lindex $words $i]
            if {$word eq "-name"} {
                incr i
                set name [lindex $words $i]
            } elseif {[string index $word 0] ne "-"} {
                set value $word
            }
        }
        if {$name ne ""} {
            lappend result [list $name $value]
        }
    }
    close $f
    return $result
}

proc ::cad::write_settings {} {
    variable dir
    variable revision
    variable settings
    variable instances
    set f [open [file join $dir $revision.qsf] w]
    foreach pair $settings {
        puts $f [list set_global_assignment -name [lindex $pair 0] [lindex $pair 1]]
    }
    foreach triple $instances {
        puts $f [list set_instance_assignment -name [lindex $triple 0] [lindex $triple 1] -to [lindex $triple 2]]
    }
    close $f
}

# Reads the instance assignments of a settings file into a list of {name value instance}.
proc ::cad::read_instances {file} {
    set result {}
    set f [open $file]
    foreach line [split [read $f] \n] {
        set line [string trimright [string trim $line] ";"]
        if {$line eq "" || [string index $line 0] eq "#"} continue
        if {[lindex $line 0] ne "set_instance_assignment"} continue
        lassign [::cad::parse [lrange $line 1 end] {name to section_id entity}] options value
        lappend result [list [dict get $options name] $value [dict get $options to]]
    }
    close $f
    return $result
}

proc ::cad::require_open {} {
    variable revision
    if {$revision eq ""} {
        error "No project is open"
    }
}

# Splits "-option value ... name" into the option table and the trailing name.
proc ::cad::parse {arguments valued} {
    set options [dict create]
    set name ""
    for {set i 0} {$i < [llength $arguments]} {incr i} {
        set word [lindex $arguments $i]
        if {[string index $word 0] eq "-" && [string length $word] > 1} {
            set key [string range $word 1 end]
            if {[lsearch -exact $valued $key] >= 0} {
                incr i
                dict set options $key [lindex $arguments $i]
            } else {
                dict set options $key 1
            }
        } else {
            set name $word
        }
    }
    return [list $options $name]
}

proc get_project_revisions {name} {
    return [::cad::revisions $name]
}

proc project_exists {name} {
    return [expr {![catch {::cad::revisions $name}]}]
}

proc is_project_open {} {
    return [expr {$::cad::revision ne ""}]
}

proc project_open {args} {
    lassign [::cad::parse $args {revision}] options name
    if {[is_project_open]} {
        error "A project is already open"
    }
    set revisions [::cad::revisions $name]
    set revision [lindex $revisions 0]
    if {[dict exists $options revision] && [dict get $options revision] ne ""} {
        set revision [dict get $options revision]
    }
    set dir [file dirname $name]
    set file [file join $dir $revision.qsf]
    if {![file exists $file]} {
        error "Revision $revision of project $name does not exist"
    }
    set ::cad::settings [::cad::read_settings $file]
    set ::cad::instances [::cad::read_instances $file]
    set ::cad::dir $dir
    set ::cad::revision $revision
    return ""
}

proc project_new {args} {
    lassign [::cad::parse $args {revision}] options name
    if {[is_project_open]} {
        error "A project is already open"
    }
    set revision [file tail $name]
    if {[dict exists $options revision]} {
        set revision [dict get $options revision]
    }
    set ::cad::dir [file dirname $name]
    set ::cad::revision $revision
    set ::cad::settings {}
    set ::cad::instances {}
    set f [open $name.qpf w]
    puts $f "PROJECT_REVISION = \"$revision\""
    close $f
    ::cad::write_settings
    return ""
}

proc export_assignments {} {
    ::cad::require_open
    ::cad::write_settings
    return ""
}

proc project_close {} {
    ::cad::require_open
    ::cad::write_settings
    set ::cad::revision ""
    set ::cad::settings {}
    set ::cad::instances {}
    return ""
}

proc set_global_assignment {args} {
    ::cad::require_open
    lassign [::cad::parse $args {name section_id entity}] options value
    if {![dict exists $options name]} {
        error "set_global_assignment: -name is missing"
    }
    set name [dict get $options name]
    set kept {}
    foreach pair $::cad::settings {
        if {![string equal -nocase [lindex $pair 0] $name]} {
            lappend kept $pair
        } elseif {[::cad::is_list_assignment $name] && [lindex $pair 1] ne $value} {
            lappend kept $pair
        }
    }
    if {![dict exists $options remove]} {
        lappend kept [list $name $value]
    }
    set ::cad::settings $kept
    return ""
}

proc get_global_assignment {args} {
    ::cad::require_open
    lassign [::cad::parse $args {name section_id entity}] options value
    set name [dict get $options name]
    set values {}
    foreach pair $::cad::settings {
        if {[string equal -nocase [lindex $pair 0] $name]} {
            lappend values [lindex $pair 1]
        }
    }
    if {[::cad::is_list_assignment $name]} {
        return $values
    }
    return [lindex $values 0]
}

proc set_instance_assignment {args} {
    ::cad::require_open
    lassign [::cad::parse $args {name to section_id entity}] options value
    if {![dict exists $options name] || ![dict exists $options to]} {
        error "set_instance_assignment: -name or -to is missing"
    }
    set name [dict get $options name]
    set to [dict get $options to]
    set kept {}
    foreach triple $::cad::instances {
        if {![string equal -nocase [lindex $triple 0] $name] || [lindex $triple 2] ne $to} {
            lappend kept $triple
        }
    }
    if {![dict exists $options remove]} {
        lappend kept [list $name $value $to]
    }
    set ::cad::instances $kept
    return ""
}
